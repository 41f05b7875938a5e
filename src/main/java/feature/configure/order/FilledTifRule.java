/*
 * Rule for an order default's filled TIF value: it reads and copies that field, and matches the
 * TIFHolder class, which EnteredTifRule, GroupTifRule and HeldTifRule also match.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.TIFHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class FilledTifRule extends ValueOrder {
   FilledTifRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getFilledTif();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setFilledTif(source.getFilledTif());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == TIFHolder.INSTANCE.getClass();
   }
}
