package jutils;

import java.util.Objects;

/**
 * Two values kept together, e.g. a flag and what it is about.
 */
public class IntPair<A, B> {
  private final A first;
  private final B second;

  public IntPair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  public A first() {
    return first;
  }

  public B second() {
    return second;
  }

  /** The first value, as the key of the pair. */
  public A key() {
    return first;
  }

  public A getFirst() {
    return first;
  }

  public B getSecond() {
    return second;
  }

  /** The second value: the one the first is about. */
  public B getValue() {
    return second;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof IntPair)) {
      return false;
    }
    IntPair<?, ?> p = (IntPair<?, ?>) o;
    return Objects.equals(first, p.first) && Objects.equals(second, p.second);
  }

  @Override
  public int hashCode() {
    return Objects.hash(first, second);
  }

  @Override
  public String toString() {
    return "(" + first + ", " + second + ")";
  }
}
