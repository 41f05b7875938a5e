/*
 * Rule for an order default's expire date: it reads and copies that field, and matches the exact
 * class of ExpireDateTimeHolder.INSTANCE, which is the same attribute that ExpireDateTimeRule
 * matches.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.ExpireDateTimeHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class ExpireDateRule extends ValueOrder {
   ExpireDateRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getExpireDate();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setExpireDate(source.getExpireDate());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == ExpireDateTimeHolder.INSTANCE.getClass();
   }
}
