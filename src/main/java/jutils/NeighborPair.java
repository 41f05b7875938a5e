package jutils;

/**
 * The values just below and just above a value in a sorted list (either may be null).
 */
public class NeighborPair<T> implements Candidate<T> {
  private final T lower;
  private final T upper;

  public NeighborPair(T lower, T upper) {
    this.lower = lower;
    this.upper = upper;
  }

  @Override
  public T getLower() {
    return lower;
  }

  @Override
  public T getUpper() {
    return upper;
  }
}
