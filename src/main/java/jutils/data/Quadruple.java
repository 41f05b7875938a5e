/*
 * Extends Triple with a fourth value, which both equality and hashing take into account after the
 * first three values.
 */
package jutils.data;

import java.util.Objects;

/**
 * Four values kept together.
 */
public class Quadruple<A, B, C, D> extends Triple<A, B, C> {
  private final D fourth;

  public Quadruple(A first, B second, C third, D fourth) {
    super(first, second, third);
    this.fourth = fourth;
  }

  public D getFourth() {
    return fourth;
  }

  @Override
  public boolean equals(Object o) {
    return super.equals(o) && o instanceof Quadruple && Objects.equals(fourth, ((Quadruple<?, ?, ?, ?>) o).fourth);
  }

  @Override
  public int hashCode() {
    // Folds the fourth value into the Triple hash as hash * 31 + hash(fourth), so equal quadruples
    // hash alike.
    return super.hashCode() * 31 + Objects.hashCode(fourth);
  }
}
