package jutils;

/**
 * Three values kept together (see {@link jutils.data.Triple}).
 */
public class Triple<A, B, C> extends jutils.data.Triple<A, B, C> {
  public Triple(A first, B second, C third) {
    super(first, second, third);
  }
}
