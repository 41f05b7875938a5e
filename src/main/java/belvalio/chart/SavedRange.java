/*
 * Mutable pair of millisecond bounds, compared by exact bound values; the bound getters and the
 * Date views read the same two fields.
 */
package belvalio.chart;

import java.util.Date;

/**
 * A saved domain range of a chart: the lower and upper bound in milliseconds.
 */
public class SavedRange {

  private double lower;

  private double upper;

  public SavedRange(double lower, double upper) {
    this.lower = lower;
    this.upper = upper;
  }

  public double getLower() {
    return lower;
  }

  public void setLower(double lower) {
    this.lower = lower;
  }

  public double getUpper() {
    return upper;
  }

  public void setUpper(double upper) {
    this.upper = upper;
  }

  public double getLowerBound() {
    return lower;
  }

  public double getUpperBound() {
    return upper;
  }

  /** Width of the range. */
  public double getLength() {
    // The bounds are not checked for order: lower 5000 and upper 2000 give -3000.
    return upper - lower;
  }

  public Date getStart() {
    // The cast drops any fraction: 1500.9 gives the instant 1500 ms after the epoch.
    return new Date((long) lower);
  }

  public Date getEnd() {
    return new Date((long) upper);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof SavedRange && ((SavedRange) other).lower == lower && ((SavedRange) other).upper == upper;
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal ranges share a hash.
    return Double.hashCode(lower) * 31 + Double.hashCode(upper);
  }

  @Override
  public String toString() {
    return "[" + Math.round(lower) + "-" + Math.round(upper) + "]";
  }
}
