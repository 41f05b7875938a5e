package jutils.data;

/**
 * Two values kept together (see {@link Pair}).
 */
public class SimplePair<A, B> extends Pair<A, B> {
  public SimplePair(A first, B second) {
    super(first, second);
  }
}
