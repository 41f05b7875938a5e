package jutils;

/**
 * The two parts of a split key.
 */
public class KeyPair<A, B> extends IntPair<A, B> {
  public KeyPair(A first, B second) {
    super(first, second);
  }

  public A getX() {
    return first();
  }

  public B getY() {
    return second();
  }
}
