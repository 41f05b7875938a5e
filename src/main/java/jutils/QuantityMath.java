package jutils;

/**
 * Quantity arithmetic.
 */
public final class QuantityMath {
  private QuantityMath() {
  }

  /** The quantity as a double, Double.MAX_VALUE when unset. */
  public static double toDouble(Object quantity) {
    return quantity instanceof Number ? ((Number) quantity).doubleValue() : Double.MAX_VALUE;
  }
}
