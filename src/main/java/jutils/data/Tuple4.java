package jutils.data;

/**
 * Four values kept together, read with short names (see {@link Quadruple}).
 */
public class Tuple4<A, B, C, D> extends Quadruple<A, B, C, D> {
  public Tuple4(A first, B second, C third, D fourth) {
    super(first, second, third, fourth);
  }

  public A first() {
    return getFirst();
  }

  public B second() {
    return getSecond();
  }

  public C third() {
    return getThird();
  }

  public D fourth() {
    return getFourth();
  }
}
