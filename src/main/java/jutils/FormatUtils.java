package jutils;

import java.text.NumberFormat;

/**
 * Number formatting helpers.
 */
public final class FormatUtils {
  private FormatUtils() {
  }

  /** The number with grouping. */
  public static String format(long n) {
    return StringUtils.formatLong(n);
  }

  /** The digits before the point: at least one. */
  public static int minimumIntegerDigits(NumberFormat format, int digits) {
    return Math.max(1, digits);
  }
}
