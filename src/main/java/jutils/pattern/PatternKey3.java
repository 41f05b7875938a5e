package jutils.pattern;

import jutils.data.Triple;

/**
 * A key of three parts, compared by value (see {@link Triple}).
 */
public class PatternKey3<A, B, C> extends Triple<A, B, C> {
  public PatternKey3(A first, B second, C third) {
    super(first, second, third);
  }
}
