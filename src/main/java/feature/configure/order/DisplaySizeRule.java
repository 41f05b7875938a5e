/*
 * Rule for an order default's display size, tied to the exact class of DisplaySize.INSTANCE. It
 * takes part only when the inherited applicability check passes and hasOrderType also accepts the
 * "ICE" tag.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.DisplaySize;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class DisplaySizeRule extends ValueOrder {
   DisplaySizeRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getDisplaySize();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setDisplaySize(source.getDisplaySize());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      // Compares exact runtime classes, so an instance of a subclass of DisplaySize's class does
      // not match.
      return attribute.getClass() == DisplaySize.INSTANCE.getClass();
   }

   @Override
   public boolean isApplicable(OrderDefault orderDefault) {
      // While the cache is null, an inherited false returns false before any tag lookup. A column
      // filter outside ColumnFilter.TAG_CHECKED passes the tag check without a capability lookup.
      // With a cache set, only the inherited result is returned.
      StringUtils[] cache = OrderRule.getCache();
      boolean applicable = super.isApplicable(orderDefault);
      if (cache == null) {
         if (!applicable) {
            return false;
         }

         applicable = this.hasOrderType(orderDefault, new String[]{"ICE"});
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
