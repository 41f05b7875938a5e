package jutils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * The number formats of the client.
 */
public final class NumberFormats {
  private NumberFormats() {
  }

  /** A format of the pattern; the standard format for an empty pattern; a locale's own number format for a locale. */
  public static NumberFormat create(Object pattern) {
    if (pattern instanceof java.util.Locale) {
      return NumberFormat.getNumberInstance((java.util.Locale) pattern);
    }
    String p = StringUtils.normalize(pattern);
    return p.isEmpty() ? getStandardFormat() : new DecimalFormat(p);
  }

  /** Grouping and up to four decimals. */
  public static NumberFormat createDefault() {
    return new DecimalFormat("#,##0.####");
  }

  public static NumberFormat getDefault() {
    return createDefault();
  }

  public static NumberFormat getStandardFormat() {
    return createDefault();
  }

  /** No grouping, up to eight decimals. */
  public static NumberFormat getPlainFormat() {
    return new DecimalFormat("0.########");
  }

  public static int minimumIntegerDigits(NumberFormat format, int atLeast) {
    return Math.max(format.getMinimumIntegerDigits(), atLeast);
  }
}
