package feature.configure.order;

import belvalio.OrderDefault;

/**
 * Reads and writes one numeric order field. Applicability and whether it is required depend on the
 * order.
 */
public interface NumericSetting extends SizeBinding {

   double getValue(OrderDefault order);

   void setValue(OrderDefault order, double value);

   boolean isApplicable(OrderDefault order);

   boolean isRequired(OrderDefault order);

   /** As a size link: the value applies where the order requires it. */
   @Override
   default boolean isAllowed(OrderDefault order) {
      return isRequired(order);
   }

   /** As a size link: the field differs from the order exactly where the setting applies. */
   @Override
   default boolean hasChanged(OrderDefault order) {
      return isApplicable(order);
   }
}
