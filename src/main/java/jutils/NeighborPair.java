package jutils;

/**
 * The values just below and just above a value in a sorted list (either may be null).
 */
public class NeighborPair<T> implements Candidate<T>, Segment<T> {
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

  /** The lower neighbour, where the segment around the value starts. */
  @Override
  public T getStart() {
    return lower;
  }

  /** The upper neighbour, where the segment around the value ends. */
  @Override
  public T getEnd() {
    return upper;
  }
}
