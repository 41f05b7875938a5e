package jutils;

/**
 * Helpers of double arrays.
 */
public final class DoubleArrays {
  private DoubleArrays() {
  }

  /** The smallest value; Double.MAX_VALUE for none. */
  public static double min(double[] values) {
    double m = Double.MAX_VALUE;
    for (double v : values) {
      m = Math.min(m, v);
    }
    return m;
  }

  /** The largest value; -Double.MAX_VALUE for none. */
  public static double max(double[] values) {
    double m = -Double.MAX_VALUE;
    for (double v : values) {
      m = Math.max(m, v);
    }
    return m;
  }
}
