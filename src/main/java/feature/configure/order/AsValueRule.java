/*
 * Reads and copies the As value of an order default as one preset rule; getValue supplies what the
 * rule compares, and copyTo carries it between defaults.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * The "As" value of a preset.
 */
final class AsValueRule extends ValueOrder {
   AsValueRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getAsValue();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setAsValue(source.getAsValue());
   }

   /**
    * No order attribute is tied to this value, so the answer is false for every attribute.
    */
   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return false;
   }
}
