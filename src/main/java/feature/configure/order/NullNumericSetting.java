/*
 * A NumericSetting that does nothing: it reads every value as 0.0 and ignores writes. It reports
 * itself neither applicable nor required for any order, so the inherited defaults also make it
 * never allowed and never changed.
 */
package feature.configure.order;

import belvalio.OrderDefault;

final class NullNumericSetting implements NumericSetting {

   @Override
   public double getValue(OrderDefault order) {
      return 0.0D;
   }

   @Override
   public void setValue(OrderDefault order, double value) {
   }

   @Override
   public boolean isApplicable(OrderDefault order) {
      return false;
   }

   @Override
   public boolean isRequired(OrderDefault order) {
      return false;
   }
}
