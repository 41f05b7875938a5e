package jutils;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

/**
 * Small array and number helpers.
 */
public class UtilBase {
  protected UtilBase() {
  }

  /** The number of elements; 0 for null. */
  public static int size(java.util.Collection<?> c) {
    return c == null ? 0 : c.size();
  }

  public static int sizeOf(java.util.Collection<?> c) {
    return size(c);
  }

  /** The length of the array; 0 for null. */
  public static int lengthOf(Object[] array) {
    return array == null ? 0 : array.length;
  }

  public static int length(Object[] array) {
    return lengthOf(array);
  }

  /** The elements as a modifiable set; empty for null. */
  @SafeVarargs
  public static <E> java.util.Set<E> toSet(E... values) {
    return values == null ? new java.util.HashSet<>() : new java.util.HashSet<>(java.util.Arrays.asList(values));
  }

  /** The elements as a modifiable collection; empty for null. */
  @SafeVarargs
  public static <E> java.util.Collection<E> toCollection(E... values) {
    return values == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(java.util.Arrays.asList(values));
  }

  /** The elements for a for-each loop; none for null. */
  @SafeVarargs
  public static <E> Iterable<E> toIterable(E... values) {
    return (Iterable<E>) toCollection(values);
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

  /** The element at the index of the first array when given, else of the second; null when out of range. */
  public static <T> T elementAt(T[] array, int index, T[] fallback) {
    return elementOrDefault(array, index, fallback);
  }

  /** The element at the index of the first array when given, else of the second; null when out of range. */
  public static <T> T elementOrDefault(T[] array, int index, T[] fallback) {
    return elementOrDefault(array, index, fallback == null ? null : Arrays.asList(fallback));
  }
}
