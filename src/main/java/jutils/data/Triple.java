/*
 * Holds three values of independent types, fixed at construction, with field-by-field value
 * equality; Quadruple builds on it.
 */
package jutils.data;

import java.util.Objects;

/**
 * Three values kept together.
 */
public class Triple<A, B, C> {
  private final A first;
  private final B second;
  private final C third;

  public Triple(A first, B second, C third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public A getFirst() {
    return first;
  }

  public B getSecond() {
    return second;
  }

  public C getThird() {
    return third;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Triple)) {
      return false;
    }
    Triple<?, ?, ?> t = (Triple<?, ?, ?>) o;
    // Objects.equals makes nulls in the same slot match, so (1, null, "x") equals another (1,
    // null, "x").
    return Objects.equals(first, t.first) && Objects.equals(second, t.second) && Objects.equals(third, t.third);
  }

  @Override
  public int hashCode() {
    // Combines all three values in order, consistent with equals; a null value adds 0.
    return Objects.hash(first, second, third);
  }

  @Override
  public String toString() {
    return "(" + first + ", " + second + ", " + third + ")";
  }
}
