/*
 * Rule for an order default's peg-mid offset. It takes part only when the inherited check passes
 * and hasOrderType accepts the "PEGMID2" tag, and unlike the other rules shown it matches every
 * attribute.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class PegMidRule extends ValueOrder {
   PegMidRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      // Unwraps the offset into a plain Double for comparison; the offset must be non-null because
      // doubleValue is called on it.
      return new Double(orderDefault.getPegMidOffset().doubleValue());
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setPegMidOffset(source.getPegMidOffset());
   }

   @Override
   protected boolean isApplicable(OrderDefault orderDefault) {
      StringUtils[] cache = OrderRule.getCache();
      boolean applicable = super.isApplicable(orderDefault);
      if (cache == null) {
         if (!applicable) {
            return false;
         }

         // Reached only when the cache is null and the inherited check passed.
         applicable = this.hasOrderType(orderDefault, new String[]{"PEGMID2"});
      }

      if (cache != null) {
         return applicable;
      } else {
         if (applicable) {
            return true;
         } else {
            applicable = false;
            return applicable;
         }
      }
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return true;
   }
}
