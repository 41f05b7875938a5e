package feature.configure.order;

import belvalio.OrderDefault;

import jutils.StringUtils;

import syvivio.OrderType;

/**
 * Decides which secondary order fields the order defaults panel shows for a preset. Its state
 * flags are the package's rule cache kept by OrderRule.
 */
final class JournalPanelListener {

   private JournalPanelListener() {
   }

   static StringUtils[] getFlags() {
      return OrderRule.getCache();
   }

   static StringUtils[] flags() {
      return OrderRule.getCache();
   }

   static void setFlags(StringUtils[] newFlags) {
      OrderRule.setCache(newFlags);
   }

   /** Whether the preset's order type is one of the given order type codes. */
   static boolean isSecondaryNeeded(OrderDefault od, String... orderTypes) {
      OrderType type = od == null ? null : od.getOrderType();
      if (type == null) {
         return false;
      }
      for (String code : orderTypes) {
         if (code.equalsIgnoreCase(type.code())) {
            return true;
         }
      }
      return false;
   }
}
