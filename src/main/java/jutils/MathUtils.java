package jutils;

import java.util.List;

/**
 * Arithmetic helpers.
 */
public final class MathUtils {
  private MathUtils() {
  }

  /** The mean of the set values; Double.MAX_VALUE (unset) when there are none. */
  public static double average(List<Double> values) {
    double sum = 0;
    int n = 0;
    for (Double v : values) {
      if (v != null && StringUtils.isValid(v)) {
        sum += v;
        n++;
      }
    }
    return n == 0 ? Double.MAX_VALUE : sum / n;
  }
}
