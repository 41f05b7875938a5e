package jutils;

/**
 * Number helpers for streams and parsing; {@link StringUtils} does the parsing.
 */
public final class NumberUtils {
  private NumberUtils() {
  }

  /** The sum of two amounts where an unset amount counts as nothing. */
  public static double addValues(double a, double b) {
    boolean va = StringUtils.isValid(a);
    boolean vb = StringUtils.isValid(b);
    if (!va) {
      return b;
    }
    return vb ? a + b : a;
  }

  public static double sum(double a, double b) {
    return addValues(a, b);
  }

  public static boolean isValid(Object n) {
    return StringUtils.isValid(n);
  }

  /** The number in the text, Double.MAX_VALUE when there is none. */
  public static double parseDouble(Object text) {
    return StringUtils.parseDouble(text);
  }

  /** The number in the text, zero when there is none. */
  public static double toDouble(Object text) {
    return StringUtils.toDouble(text);
  }

  public static Quantity valueOf(long n) {
    return Quantity.valueOf(n);
  }
}
