package jutils;

import java.util.Arrays;

/**
 * Array helpers.
 */
public final class ArrayUtil {
  private ArrayUtil() {
  }

  /** Both arrays one after the other. */
  public static <T> T[] concat(T[] a, T[] b) {
    T[] out = Arrays.copyOf(a, a.length + b.length);
    System.arraycopy(b, 0, out, a.length, b.length);
    return out;
  }
}
