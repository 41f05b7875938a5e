package feature.configure.order;

import java.util.Set;

import jfix.ColumnFilter;

import belvalio.OrderDefault;

/**
 * Switches of the order-default rules: which rule groups exist, for which column filters each
 * group is hidden, and the capability checks the panels ask about an order default.
 */
final class OrderRuleSwitches {

   /** A capability of an order default's type, asked of the client capabilities by its tag. */
   static final class Capability {
      private final String tag;

      Capability(String tag) {
         this.tag = tag;
      }

      /** Whether the order default's type supports this capability; a null default does. */
      boolean appliesTo(OrderDefault orderDefault) {
         return OrderRule.hasOrderType(orderDefault, this.tag);
      }

      boolean applies(OrderDefault orderDefault) {
         return appliesTo(orderDefault);
      }

      boolean accepts(OrderDefault orderDefault) {
         return appliesTo(orderDefault);
      }
   }

   static final Capability OCA = new Capability("OCA");
   static final Capability ORIGIN = new Capability("ORIGIN");
   static final Capability OUTSIDE_RTH = new Capability("OUTSIDE_RTH");
   static final Capability PEG = new Capability("PEG");
   static final Capability LOT_SIZE_RULE = new Capability("LOT_SIZE");

   private OrderRuleSwitches() {}

   /** The rules of the primary group. */
   static Set<OrderRule> primaryRules() {
      return OrderAttributeSets.attributeSetC();
   }

   /** The rules of the secondary group. */
   static Set<OrderRule> secondaryRules() {
      return OrderAttributeSets.attributeSetD();
   }

   /** The rules of the tertiary group. */
   static Set<OrderRule> tertiaryRules() {
      return OrderAttributeSets.attributeSetE();
   }

   /** The primary group is hidden for filters outside the primary filter set. */
   static boolean isPrimaryHidden(ColumnFilter filter) {
      return !OrderAttributeSets.isInSetA(filter);
   }

   static boolean isSecondaryHidden(ColumnFilter filter) {
      return !OrderAttributeSets.isInSetB(filter);
   }

   static boolean isTertiaryHidden(ColumnFilter filter) {
      return !OrderAttributeSets.isInSetC(filter);
   }

   /** Gated rules take part only while the advanced feature is on. */
   static boolean isGateEnabled() {
      return OrderAttributeSets.isAdvancedFlag();
   }

   /** Whether the filter's fields follow the client capabilities (a capability-checked filter). */
   static boolean isSupported(ColumnFilter filter) {
      return filter != null && ColumnFilter.TAG_CHECKED.contains(filter);
   }
}
