package jutils;

/**
 * Two values kept together (see {@link jutils.data.Pair}).
 */
public class Pair<A, B> extends jutils.data.Pair<A, B> {
  public Pair(A first, B second) {
    super(first, second);
  }

  public A first() {
    return getFirst();
  }

  public B second() {
    return getSecond();
  }
}
