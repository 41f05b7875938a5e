/*
 * Static value checks and conversions that each pass straight to StringUtils, except isFinite,
 * which asks Double.isFinite; the class keeps no state, so calls need no order.
 */
package jutils;

/**
 * Value checks; {@link StringUtils} does the work.
 */
public final class ValueUtils {
  private ValueUtils() {
  }

  public static boolean areEqual(Object a, Object b) {
    return StringUtils.areEqual(a, b);
  }

  public static String asString(Object o) {
    return StringUtils.nullToEmpty(o);
  }

  public static boolean isBlank(String s) {
    return StringUtils.isBlank(s);
  }

  public static boolean isEmpty(Object s) {
    return StringUtils.isEmpty(s);
  }

  public static boolean isNotEmpty(Object s) {
    return StringUtils.isNotEmpty(s);
  }

  /**
   * Relies only on Double.isFinite, so Double.MAX_VALUE counts as finite here, while NaN and the
   * infinities do not.
   */
  public static boolean isFinite(double d) {
    return Double.isFinite(d);
  }

  public static boolean isPositive(int i) {
    return StringUtils.isPositive(i);
  }

  public static boolean isValid(Object o) {
    return StringUtils.isValid(o);
  }

  public static boolean isValidNumber(double d) {
    return StringUtils.isValid(d);
  }

  /** True for a set limit price: set and not zero. */
  public static boolean isValidLimit(double d) {
    return StringUtils.isValidNonZero(d);
  }

  public static String toHtml(String s) {
    return StringUtils.toHtml(s);
  }
}
