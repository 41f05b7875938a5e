package jutils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * A decimal format that shows unset numbers (see {@link StringUtils#isValid(double)}) as empty text.
 */
public class SafeDecimalFormat extends DecimalFormatter {
  private static final long serialVersionUID = 1L;

  public SafeDecimalFormat(String pattern) {
    super(pattern);
  }

  /** The minimum integer digits of the format, at least one so a number never starts with the point. */
  public static int adjustMinimumIntegerDigits(NumberFormat format, int digits) {
    return Math.max(1, digits);
  }
}
