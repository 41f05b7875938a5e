/*
 * Rule for an order default's size scale; it matches SizeHolder's exact class, and getValue boxes
 * the scale as a Double because it returns an Object.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.SizeHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class SizeScaleRule extends ValueOrder {
   SizeScaleRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return new Double(orderDefault.getSizeScale());
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setSizeScale(source.getSizeScale());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == SizeHolder.INSTANCE.getClass();
   }
}
