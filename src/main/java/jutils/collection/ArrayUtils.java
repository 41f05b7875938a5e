package jutils.collection;

import java.util.Iterator;

import jutils.pattern.functor.Transformer2;

/**
 * Array helpers (see {@link ArrayCache}).
 */
public final class ArrayUtils {
  private ArrayUtils() {
  }

  /** The iterator's elements for one for-each loop. */
  public static <T> Iterable<T> asIterable(Iterator<T> it) {
    return ArrayCache.asIterable(it);
  }

  /** The values the test accepts, as an array of the type. */
  public static <T> T[] toArrayIf(Class<T> type, Transformer2<T, Boolean> test, Iterable<T> values) {
    return ArrayCache.toArrayIf(type, test, values);
  }

  /** How many of the rows are there (not null). */
  public static double coverage(Object[] rows) {
    int n = 0;
    if (rows != null) {
      for (Object r : rows) {
        if (r != null) {
          n++;
        }
      }
    }
    return n;
  }
}
