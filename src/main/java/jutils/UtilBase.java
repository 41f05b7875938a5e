package jutils;

import java.lang.reflect.Array;
import java.util.List;

/**
 * Small array and number helpers.
 */
public class UtilBase {
  protected UtilBase() {
  }

  public static int max(int a, int b) {
    return Math.max(a, b);
  }

  /** Both arrays one after the other; a null array counts as empty. */
  @SuppressWarnings("unchecked")
  public static <T> T[] concatArrays(T[] a, T[] b) {
    if (a == null) {
      return b;
    }
    if (b == null) {
      return a;
    }
    T[] out = (T[]) Array.newInstance(a.getClass().getComponentType(), a.length + b.length);
    System.arraycopy(a, 0, out, 0, a.length);
    System.arraycopy(b, 0, out, a.length, b.length);
    return out;
  }

  /** The element at the index of the list (or of the array, which is used when given), or null. */
  public static <T> T elementAt(T[] array, int index, List<T> list) {
    return elementOrDefault(array, index, list);
  }

  /** The element at the index of the array when given, else of the list; null when out of range. */
  public static <T> T elementOrDefault(T[] array, int index, List<T> list) {
    if (array != null) {
      return index >= 0 && index < array.length ? array[index] : null;
    }
    return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
  }
}
