/*
 * Shortens a double for display. Values from -999 to 999 are written in full. Larger values are
 * divided by 1000 up to three times, getting a thousand, million or billion suffix and one decimal
 * place. Double.MAX_VALUE returns the caller's default, which is null through formatDouble.
 */
package feature.formatter;

import java.text.NumberFormat;

import jutils.PatternDecimalFormat;
import jutils.StringUtils;

/** The input double value is represented as a compact string with a thousand/million/billion suffix. */
public class ShortNumberFormatter {

   private static final int LOWER_BOUND = -999;
   private static final int UPPER_BOUND = 999;

   private static final NumberFormat ONE_DECIMAL_FORMAT = new PatternDecimalFormat("#,##0.0");

   public String formatDouble(double value) {
      return formatWithDefault(value, null);
   }

   public String formatWithDefault(double value, String defaultValue) {
      if (value == Double.MAX_VALUE) {
         return defaultValue;
      }

      String suffix = "";

      if (inRange(value)) {
         return StringUtils.formatNumber(value);
      }

      value /= 1_000; // thousands

      suffix = FormatConstants.THOUSAND_SUFFIX;

      if (!inRange(value)) {
         value /= 1_000; // millions
         suffix = FormatConstants.MILLION_SUFFIX;
         if (!inRange(value)) {
            value /= 1_000; // billions
            suffix = FormatConstants.BILLION_SUFFIX;
         }
      }

      // Rounds to one decimal before formatting, e.g. 1_234_567 becomes 1234.567, then 1.234567
      // with the million suffix, and round(12.34567) / 10.0 gives "1.2".
      return ONE_DECIMAL_FORMAT.format(Math.round(value * 10) / 10.0) + suffix;
   }

   private boolean inRange(double value) {
      return LOWER_BOUND <= value && value <= UPPER_BOUND;
   }
}
