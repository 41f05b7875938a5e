package jutils.pattern;

/**
 * A key of three parts, compared by value and read by position like any {@link Tuple}.
 */
public class PatternKey3<A, B, C> extends Tuple<Object> {
  public PatternKey3(A first, B second, C third) {
    super(new Object[] { first, second, third });
  }

  /** The part at the position: 0, 1 or 2. */
  public Object a(int index) {
    return get(index);
  }
}
