package jutils;

/**
 * Comparison of several values in turn: the first difference decides.
 */
public final class CompareUtils {
  private CompareUtils() {
  }

  /** Compares the values pairwise (first with second, third with fourth ...); nulls first. */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public static int compareAll(Comparable... pairs) {
    for (int i = 0; i + 1 < pairs.length; i += 2) {
      Comparable a = pairs[i];
      Comparable b = pairs[i + 1];
      int c = a == b ? 0 : a == null ? -1 : b == null ? 1 : a.compareTo(b);
      if (c != 0) {
        return c;
      }
    }
    return 0;
  }

  @SuppressWarnings("rawtypes")
  public static int compare(Comparable... pairs) {
    return compareAll(pairs);
  }

  /** Compares the ints pairwise (first with second, third with fourth ...). */
  public static int compareInts(int... pairs) {
    for (int i = 0; i + 1 < pairs.length; i += 2) {
      int c = Integer.compare(pairs[i], pairs[i + 1]);
      if (c != 0) {
        return c;
      }
    }
    return 0;
  }
}
