package feature.formatter;

import jutils.StringUtils;

/** The input double value is represented as a compact string. */
public class NumberFormatter2 {

   private static final int LOWER_BOUND = -99999;
   private static final int UPPER_BOUND = 99999;

   public static String formatScaled(double value) {
      // Input that fails isValid() gives an empty string, not null.
      if (!StringUtils.isValid(value)) {
         return "";
      }

      String result = "";
      int multiplier = 1;

      // Values within ±99 999 stay unscaled, and 250 000 gives 250 with THOUSAND_SUFFIX. Larger
      // values are only divided by 1 000 000.
      if (!inRange(value)) {
         if (inRange(value / 1_000)) {
            result = FormatConstants.THOUSAND_SUFFIX;
            multiplier = 1_000;
         } else {
            result = FormatConstants.MILLION_SUFFIX;
            multiplier = 1_000_000;
         }
      }

      return StringUtils.formatNumber((value / multiplier)) + result;
   }

   private static boolean inRange(double value) {
      return LOWER_BOUND <= value && value <= UPPER_BOUND;
   }

   /** The value written out in full, unscaled; empty for input that fails isValid(). */
   public static String format(double value) {
      return StringUtils.isValid(value) ? StringUtils.formatNumber(value) : "";
   }

   public static String formatCompact(double value) {
      return CompactNumberFormatter.formatPrice(value);
   }

}
