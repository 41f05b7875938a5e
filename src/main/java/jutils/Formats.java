package jutils;

import java.text.NumberFormat;

/**
 * Formats of amounts.
 */
public final class Formats {
  private Formats() {
  }

  /** The quantity with grouping and without trailing zeros; empty when unset. */
  public static String format(Quantity q) {
    return Quantity.format(q);
  }

  /** A decimal format of the pattern, rounding half up and leaving unset numbers empty. */
  public static NumberFormat createDecimalFormat(String pattern) {
    return new DecimalFormatter(pattern);
  }
}
