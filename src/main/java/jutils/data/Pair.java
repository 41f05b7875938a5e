package jutils.data;

import java.util.Objects;

/**
 * Two values kept together.
 */
public class Pair<A, B> {
  private final A first;
  private final B second;

  public Pair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  public A getFirst() {
    return first;
  }

  public B getSecond() {
    return second;
  }

  /** The first value of the pair, null for no pair. */
  public static <A> A first(Pair<A, ?> pair) {
    return pair == null ? null : pair.first;
  }

  /** The second value of the pair, null for no pair. */
  public static <B> B second(Pair<?, B> pair) {
    return pair == null ? null : pair.second;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Pair)) {
      return false;
    }
    Pair<?, ?> p = (Pair<?, ?>) o;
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
