/*
 * Rule for an order default's relative offset, tied to the exact class of
 * RelativeOffsetHolder.INSTANCE.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.RelativeOffsetHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class RelativeOffsetRule extends ValueOrder {
   RelativeOffsetRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      // Boxes the primitive offset as a Double because getValue returns an Object.
      return new Double(orderDefault.getRelativeOffset());
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setRelativeOffset(source.getRelativeOffset());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == RelativeOffsetHolder.INSTANCE.getClass();
   }
}
