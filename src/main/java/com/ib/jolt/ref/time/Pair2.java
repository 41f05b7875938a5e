package com.ib.jolt.ref.time;

import java.io.Serializable;
import java.util.Objects;

/**
 * An immutable pair of values, such as an expiry and the value at that expiry.
 */
public final class Pair2<A, B> implements Serializable {

  private static final long serialVersionUID = 1L;

  private final A first;
  private final B second;

  public Pair2(final A first, final B second) {
    this.first = first;
    this.second = second;
  }

  public A first() { return first; }
  public B second() { return second; }
  public A getFirst() { return first; }
  public B getSecond() { return second; }
  /** The first value, for pairs keyed by expiry. */
  public A getExpiry() { return first; }
  public B getValue() { return second; }

  @Override
  public boolean equals(final Object o) {
    if (!(o instanceof Pair2)) return false;
    final Pair2<?, ?> p = (Pair2<?, ?>) o;
    return Objects.equals(first, p.first) && Objects.equals(second, p.second);
  }

  @Override
  public int hashCode() { return Objects.hash(first, second); }

  @Override
  public String toString() { return "(" + first + ", " + second + ")"; }
}
