/*
 * Closed numeric ranges that are tested against prices, contract range values and exchange points,
 * with factories that build a range from an array or a contract collection and merge two ranges.
 * Subclasses replace the quote or point tests. ALL, from zero to Double.MAX_VALUE, is the fallback
 * that the factories return for empty input.
 */
package feature.derivatives;

import java.util.Collection;

import jfix.ExchangeInfo;

import jsecdef.ChainContract;

/**
 * Closed range of values, from min to max.
 */
public class Limits {
  /**
   * ALL is an AllRange, so its tests accept every value, including negative values outside its
   * stated bounds.
   */
  public static final Limits ALL = new AllRange(0.0, Double.MAX_VALUE);

  /** The limits of a request that names none: ALL. */
  public static final Limits DEFAULT = ALL;

  private final double min;
  private final double max;

  /**
   * @return the min
   */
  public double getMin() {
    return min;
  }

  /**
   * @return the max
   */
  public double getMax() {
    return max;
  }

  public Limits(double min, double max) {
    super();
    this.min = min;
    this.max = max;
  }

  public boolean contains(double price) {
    return (min <= price) && (max >= price);
  }

  public boolean containsQuote(DerivativeContract contract) {
    return (min <= contract.getRangeValue()) && (max >= contract.getRangeValue());
  }

  public boolean containsPoint(ExchangeInfo info) {
    // A null info is never inside.
    return (info != null) ? (min <= info.getValue()) && (max >= info.getValue()) : false;
  }

  public Limits union(Limits other) {
    // Takes the outer bounds and bridges any gap: 1–2 with 5–6 gives 1–6. other must not be null.
    return new Limits(Math.min(min, other.min), Math.max(max, other.max));
  }

  /** The lower bound, where a sorted walk over contracts starts. */
  public double getLimit() {
    return min;
  }

  /** Same as containsQuote. */
  public boolean matches(DerivativeContract contract) {
    return containsQuote(contract);
  }

  /** Same as unionOf: the span of both, a null side ignored. */
  public static Limits combine(Limits first, Limits second) {
    return unionOf(first, second);
  }

  @Override
  public String toString() {
    return min + "-" + max;
  }

  /**
   * For example, {4, 2, 7} gives 2–7. An empty array yields ALL rather than an empty range.
   */
  public static Limits of(double[] values) {
    if (values.length > 0) {
      double max = values[0];
      double min = values[0];
      for (double d : values) {
        max = Math.max(d, max);
        min = Math.min(d, min);
      }
      return new Limits(min, max);
    }
    return ALL;
  }

  public static Limits spanOf(Collection<? extends ChainContract> collection) {
    if (collection.size() > 0) {
      // Both bounds are seeded from the first element, since each new iterator starts at the
      // beginning.
      double min = collection.iterator().next().getValue();
      double max = collection.iterator().next().getValue();
      for (ChainContract item : collection) {
        if (item.getValue() < min) {
          min = item.getValue();
        }
        if (item.getValue() > max) {
          max = item.getValue();
        }
      }
      return new Limits(min, max);
    }
    return ALL;
  }

  public static Limits unionOf(Limits first, Limits second) {
    // When both arguments are null, the result is null.
    if (first == null) {
      return second;
    }
    if (second == null) {
      return first;
    }
    return new Limits(Math.min(first.getMin(), second.getMin()), Math.max(first.getMax(), second.getMax()));
  }

}
