/*
 * Static forwarders that give StringUtils's number checks and formatting the names that data code
 * uses.
 */
package jutils;

/**
 * Checks and formatting of data values; {@link StringUtils} does the work.
 */
public final class DataUtils {
  private DataUtils() {
  }

  public static String format(double d) {
    return StringUtils.formatNumber(d);
  }

  public static String format(Object o) {
    // The Object overload delegates to formatValue rather than formatNumber.
    return StringUtils.formatValue(o);
  }

  /**
   * Same call as isValid below.
   */
  public static boolean isDefined(double d) {
    return StringUtils.isValid(d);
  }

  public static boolean isValid(double d) {
    return StringUtils.isValid(d);
  }

  public static boolean isUndefined(Object o) {
    // Uses the Object overload of StringUtils.isValid, not the double one, and negates it.
    return !StringUtils.isValid(o);
  }

  public static boolean isValidDivisor(double d) {
    // Forwards to StringUtils.isValidNonZero.
    return StringUtils.isValidNonZero(d);
  }

  public static boolean isEmpty(String s) {
    return StringUtils.isEmpty(s);
  }

  public static boolean isNotEmpty(String s) {
    return StringUtils.isNotEmpty(s);
  }
}
