/*
 * Reads and copies a preset's non-algo setting so presets can be compared and copied.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * The non-algo setting of a preset, taking part only where the order type supports "NONALGO".
 */
final class NonAlgoSetting extends ValueOrder {
   NonAlgoSetting(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getNonAlgoSetting();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setNonAlgoSetting(source.getNonAlgoSetting());
   }

   @Override
   protected boolean isApplicable(OrderDefault orderDefault) {
      // Both the base check and the "NONALGO" order type check must pass.
      return super.isApplicable(orderDefault) && checkOrderType(orderDefault, "NONALGO");
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      // Matches no order attribute.
      return false;
   }
}
