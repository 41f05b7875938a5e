package jutils;

/**
 * Array helpers.
 */
public final class ArrayTools {
  private ArrayTools() {
  }

  /** The ints as Integers. */
  public static Integer[] box(int[] values) {
    Integer[] out = new Integer[values.length];
    for (int i = 0; i < values.length; i++) {
      out[i] = values[i];
    }
    return out;
  }

  /** The indexes of the array: 0 to length - 1. */
  public static int[] indexes(Object[] array) {
    int[] out = new int[array == null ? 0 : array.length];
    for (int i = 0; i < out.length; i++) {
      out[i] = i;
    }
    return out;
  }
}
