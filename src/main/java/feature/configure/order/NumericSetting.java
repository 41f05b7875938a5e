package feature.configure.order;

import belvalio.OrderDefault;

/**
 * Reads and writes one numeric order field. Applicability and whether it is required depend on the
 * order.
 */
public interface NumericSetting {

   double getValue(OrderDefault order);

   void setValue(OrderDefault order, double value);

   boolean isApplicable(OrderDefault order);

   boolean isRequired(OrderDefault order);
}
