/*
 * Groups two values of any types into one value. equals and hashCode both read the two parts, so
 * pairs with equal parts match each other as map keys.
 */
package com.ib.jolt.ref;

import com.ib.jolt.util.DontObfuscate;

import java.io.Serializable;
import java.util.Objects;

/**
 * Two values kept together, such as a strike and the curve value at it. Immutable.
 */
@DontObfuscate
public final class Pair<A, B> implements Serializable {

  private static final long serialVersionUID = 1L;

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

  @Override
  public boolean equals(Object o) {
    // Either part may be null, since Objects.equals counts two nulls as equal. The type arguments
    // are not checked.
    return o instanceof Pair && Objects.equals(first, ((Pair<?, ?>) o).first) && Objects.equals(second, ((Pair<?, ?>) o).second);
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
