/*
 * Rule for whether size is enabled on an order default; it matches the exact class of
 * SizeHolder.INSTANCE.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.SizeHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class SizeRule extends ValueOrder {
   SizeRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      // The boolean flag is boxed so that getValue can return it as an Object.
      return new Boolean(orderDefault.isSizeEnabled());
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setSizeEnabled(source.isSizeEnabled());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == SizeHolder.INSTANCE.getClass();
   }
}
