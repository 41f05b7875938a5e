package feature.formatter;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import jutils.PatternDecimalFormat;
import jutils.StringUtils;

/**
 * The input double value is represented as a compact string.
 */
public class CompactNumberFormatter {

   /**
    * Each thread gets its own NumberFormat, because java.text formats are not safe for concurrent
    * use.
    */
   private static final ThreadLocal<NumberFormat> TWO_DECIMAL_FORMAT = ThreadLocal
         .withInitial(CompactNumberFormatter::createTwoDecimalFormat);
   private static final ThreadLocal<NumberFormat> WHOLE_FORMAT = ThreadLocal
         .withInitial(CompactNumberFormatter::createWholeFormat);
   /**
    * (int) 9.0 / 3 = 3, which is the index of the billions scale in SUFFIXES.
    */
   private static final int MAX_SCALE_INDEX         = (int) Math.log10(1_000_000_000) / 3;

   private static String[] SUFFIXES = { "", String.valueOf('K'), String.valueOf('M'), String.valueOf('B') };

   /**
    * Indexed by (int) log10 of the scaled value. A value of 1.x uses "0.###", 10.x uses "#0.##",
    * 100.x uses "##0.#", and 1000 or more uses "#,##0".
    */
   private static DecimalFormat[] FORMATS = { new PatternDecimalFormat("0.###"),
         new PatternDecimalFormat("#0.##"),
         new PatternDecimalFormat("##0.#"),
         new PatternDecimalFormat("#,##0") };

   /**
    * @param value
    *           - numeric value for formatting.
    * @return string representation compact form of input value
    */
   public static String formatNumber(double value) {
      return formatWithSuffix(value, FORMATS);
   }

   /**
    * @param value
    *           - numeric value for formatting.
    * @return string representation for price
    */
   public static String formatPrice(double value) {
      if (!StringUtils.isValid(value)) {
         return null;
      }

      double absValue = Math.abs(value);

      // Magnitudes up to 0.0099 print "0" before any price formatter is chosen.
      if (StringUtils.isBetween(absValue, 0.0, 0.0099)) {
         return "0"; // Special case for numbers close to zero
      }

      MkPriceFormatter$CompactFormatter formatter = MkPriceFormatter$CompactFormatter
            .formatterForValue(absValue);

      // When no price formatter exists for this magnitude, the value falls back to the K/M/B form
      // of formatNumber().
      if (formatter == null) {
         return formatNumber(value);
      }

      return formatter.format(value);
   }

   /**
    * For input values less than 1, use 2 decimal places without collapse to 0; for other
    * numbers scale by thousands and add big letter suffix
    *
    * @param value
    *           - numeric value for formatting.
    * @param formats
    *           - array with formats.
    * @return string with input value formatted as a compact String.
    */
   private static String formatWithSuffix(double value, NumberFormat[] formats) {
      if (!StringUtils.isValid(value)) {
         return null;
      }

      double absValue = Math.abs(value);

      if (absValue < 1) { // values below one
         // Nonzero values below 1 keep their sign and two decimals, and exactly 0 prints "0".
         return (value != 0) ? TWO_DECIMAL_FORMAT.get().format(value) : "0";
      }

      // Calculate the appropriate suffix
      String sign = (value < 0) ? "-" : "";
      // The thousands exponent is clamped to the last suffix. For example, 12 345 678 gives index
      // 2 (M) with 12.345678 formatted by "#0.##", and 5e12 stays at B, formatted by "#,##0".
      int suffixIndex = Math.min((int) Math.log10(absValue) / 3, SUFFIXES.length - 1);
      double scaledValue = absValue / Math.pow(10, suffixIndex * 3);

      // Choose the best format for the given order of magnitude
      int formatIndex = Math.min((int) Math.log10(scaledValue), formats.length - 1);

      // Format the scaled value with the selected format
      synchronized (formats[formatIndex]) {
         return sign + formats[formatIndex].format(scaledValue) + SUFFIXES[suffixIndex];
      }
   }

   /**
    * For input values less than one million, use 2 decimal places; values less than one billion
    * are formatted as whole numbers; larger values are scaled and get a 'B' suffix, or a 'T'
    * suffix from 1 000 000 000 000 on.
    *
    * @param value
    *           - numeric value for formatting.
    * @return string with input value formatted as a compact String.
    */
   public static String formatCompact(double value) {
      if (!StringUtils.isValid(value)) {
         return null;
      }

      double absValue = Math.abs(value);

      // Values below 1 follow the same rule as in formatWithSuffix. Values below 1 000 000 get two
      // decimals with grouping, so 1234.5 gives "1,234.50".
      if (absValue < 1) {
         // values below one
         return (value != 0) ? TWO_DECIMAL_FORMAT.get().format(value) : "0";
      }

      // Invariant: value is positive number above one.
      if (absValue < 1_000_000) {
         // small numbers
         return TWO_DECIMAL_FORMAT.get().format(value);
      }

      // Values from 1 000 000 up to just below 1 000 000 000 print as whole grouped numbers with
      // no suffix.
      if (absValue < 1_000_000_000) {
         // big integer values
         return WHOLE_FORMAT.get().format(value);
      }

      // Calculate the appropriate suffix for large values
      String sign = (value < 0) ? "-" : "";
      // absValue is at least 10^9 here, so orderDegree is 3 (divide by 10^9) below 10^12 and 4
      // (divide by 10^12) from there on.
      int orderDegree = (absValue < 1_000_000_000_000D) ? MAX_SCALE_INDEX : MAX_SCALE_INDEX + 1;
      double scaledValue = absValue / Math.pow(10, orderDegree * 3);

      // 'B' below 1 000 000 000 000, 'T' from there on
      char suffix = (absValue < 1_000_000_000_000D) ? 'B' : 'T';

      // Choose the best format for the given order of magnitude.
      int formatIndex = Math.min((int) Math.log10(scaledValue), FORMATS.length - 1);

      // Format the scaled value with the selected format
      synchronized (FORMATS[formatIndex]) {
         return sign + FORMATS[formatIndex].format(scaledValue) + suffix;
      }
   }

   private static NumberFormat createWholeFormat() {
      return new PatternDecimalFormat("#,##0");
   }

   private static NumberFormat createTwoDecimalFormat() {
      return new PatternDecimalFormat("#,##0.00");
   }

}
