package jutils;

/**
 * Picks an element of an array by index.
 */
final class ArrayPicker {
  private ArrayPicker() {
  }

  /** The element at the index, or null when the index is outside the array. */
  @SafeVarargs
  static <T> T pick(int i, T... list) {
    return pickOr(null, i, list);
  }

  /** The element at the index, or the fallback when the index is outside the array. */
  @SafeVarargs
  static <T> T pickOr(T or, int i, T... list) {
    return list != null && i >= 0 && i < list.length ? list[i] : or;
  }
}
