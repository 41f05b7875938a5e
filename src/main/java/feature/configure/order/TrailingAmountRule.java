/*
 * Rule for an order default's trailing amount, tied to TrailingAmountHolder's exact class. It
 * takes part only when the inherited check passes and hasOrderType accepts the "TRAIL" tag.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.TrailingAmountHolder;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class TrailingAmountRule extends ValueOrder {
   TrailingAmountRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getTrailingAmount();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setTrailingAmount(source.getTrailingAmount());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == TrailingAmountHolder.INSTANCE.getClass();
   }

   @Override
   public boolean isApplicable(OrderDefault orderDefault) {
      // While the cache is null, the inherited check must pass before the tag check runs, so an
      // inherited false skips the capability lookup. With a cache set, only the inherited result
      // is returned.
      StringUtils[] cache = OrderRule.getCache();
      boolean applicable = super.isApplicable(orderDefault);
      if (cache == null) {
         if (!applicable) {
            return false;
         }

         applicable = this.hasOrderType(orderDefault, new String[]{"TRAIL"});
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
}
