package jutils;

/**
 * The values just below and just above a value in a sorted list (either may be null).
 */
public class NeighborPair<T> {
  private final T lower;
  private final T upper;

  public NeighborPair(T lower, T upper) {
    this.lower = lower;
    this.upper = upper;
  }

  public T getLower() {
    return lower;
  }

  public T getUpper() {
    return upper;
  }
}
