/*
 * Rule for an order default's expire date-time: it reads and copies that one field. It matches the
 * same ExpireDateTimeHolder class as ExpireDateRule, so that one attribute maps to both rules.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.ExpireDateTimeHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class ExpireDateTimeRule extends ValueOrder {
   ExpireDateTimeRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getExpireDateTime();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setExpireDateTime(source.getExpireDateTime());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == ExpireDateTimeHolder.INSTANCE.getClass();
   }
}
