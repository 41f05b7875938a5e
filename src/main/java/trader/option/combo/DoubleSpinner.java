/*
 * A spinner field whose numeric value is the double parsed from its text, falling back to
 * Double.MAX_VALUE when the text does not parse.
 */
package trader.option.combo;

import veldaren.spinner.SpinnerField;

class DoubleSpinner extends SpinnerField {
   private DoubleSpinner() {
   }

   @Override
   public double doubleValue() {
      try {
         return Double.parseDouble(this.text());
      } catch (Exception e) {
         return 1.7976931348623157E308D;
      }
   }

   // Lets RefreshTask create instances despite the private constructor.
   DoubleSpinner(RefreshTask task) {
      this();
   }
}
