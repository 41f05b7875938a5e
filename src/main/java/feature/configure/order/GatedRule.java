/*
 * Rule for an order default's gated value: it takes part only while OrderRuleSwitches reports the
 * gate enabled, matches no attribute, and lets a fixed third order default override resolve.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class GatedRule extends ValueOrder {
   GatedRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getGatedValue();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setGatedValue(source.getGatedValue());
   }

   @Override
   protected boolean isApplicable(OrderDefault orderDefault) {
      // Applicability ignores the order default and follows only the OrderRuleSwitches gate switch.
      return OrderRuleSwitches.isGateEnabled();
   }

   @Override
   public int resolve(OrderDefault first, OrderDefault second, OrderDefault third) {
      // A fixed third order default yields 1 at once; otherwise, while the cache is null, the
      // inherited resolve decides. With a cache set, the result stays 1 or 0, taken from isFixed
      // alone.
      StringUtils[] cache = OrderRule.getCache();
      int result = third.isFixed() ? 1 : 0;
      if (cache == null) {
         if (result != 0) {
            return 1;
         }

         result = super.resolve(first, second, third);
      }

      return result;
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return false;
   }
}
