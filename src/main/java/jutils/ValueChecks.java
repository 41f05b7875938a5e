package jutils;

/**
 * Checks of amounts and quantities that may be unset: an unset double is Double.MAX_VALUE (or
 * not finite), an unset quantity has no value. The checks are those of StringUtils and Quantity.
 */
public final class ValueChecks {

  private ValueChecks() {
  }

  /** True when the amount is set. */
  public static boolean isValid(double d) {
    return StringUtils.isValid(d);
  }

  public static boolean isValid(Quantity q) {
    return Quantity.isValid(q);
  }

  /** True when the amount is set and not zero. */
  public static boolean isValidNonZero(double d) {
    return StringUtils.isValidNonZero(d);
  }

  public static boolean isValidNonZero(Quantity q) {
    return Quantity.isValidNonZero(q);
  }

  /** True when the quantity has a value. */
  public static boolean isDefined(Quantity q) {
    return Quantity.isDefined(q);
  }

  /** True when the amount is set and zero. */
  public static boolean isZeroValue(double d) {
    return StringUtils.isValid(d) && StringUtils.isZero(d);
  }

  /** True for a factor that can divide: set and not zero. */
  public static boolean isValidFactor(double factor) {
    return StringUtils.isValidNonZero(factor);
  }

  /** The quantity as a double; Double.MAX_VALUE when it is unset. */
  public static double quantityToDouble(Quantity q) {
    return q == null ? Double.MAX_VALUE : q.doubleValue();
  }
}
