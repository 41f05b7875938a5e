/*
 * Rule for an order default's optional value: it reads the value for comparison, copies it from
 * source to target, keeps the inherited applicability check and matches no attribute.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class OptionalValueRule extends ValueOrder {
   OptionalValueRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getOptionalValue();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setOptionalValue(source.getOptionalValue());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return false;
   }
}
