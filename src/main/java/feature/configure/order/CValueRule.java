/*
 * Reads and copies the C value of an order default as one preset rule; getValue supplies what the
 * rule compares, and copyTo carries it between defaults.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * The "C" value of a preset.
 */
final class CValueRule extends ValueOrder {
   CValueRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getCValue();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setCValue(source.getCValue());
   }

   /**
    * No order attribute is tied to this value, so the answer is false for every attribute.
    */
   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return false;
   }
}
