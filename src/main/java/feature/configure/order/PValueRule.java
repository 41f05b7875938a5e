/*
 * Gives a preset's P value to the base class for comparison and copies it between presets; it
 * matches no order attribute.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * The "P" value of a preset.
 */
final class PValueRule extends ValueOrder {
   PValueRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getPValue();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setPValue(source.getPValue());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return false;
   }
}
