/*
 * Rule for an order default's held TIF value: it reads and copies that field and, like the other
 * TIF rules, matches the exact class of TIFHolder.INSTANCE.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.TIFHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class HeldTifRule extends ValueOrder {
   HeldTifRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getHeldTif();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setHeldTif(source.getHeldTif());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == TIFHolder.INSTANCE.getClass();
   }
}
