/*
 * Rule for an order default's size value, tied to the exact class of SizeHolder.INSTANCE, as are
 * SizeRule, SizeScaleRule and SharesQuantityRule.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.SizeHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class SizeDoubleRule extends ValueOrder {
   SizeDoubleRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      // Boxed as a Double because getValue returns an Object.
      return new Double(orderDefault.getSizeValue());
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setSizeValue(source.getSizeValue());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == SizeHolder.INSTANCE.getClass();
   }
}
