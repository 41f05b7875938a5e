package jutils;

import java.util.Comparator;

/**
 * The natural order of comparable values, for searching the bounds of a range.
 */
class RangeBounds<T extends Comparable<T>> implements Comparator<T> {
  @Override
  public int compare(T a, T b) {
    return a.compareTo(b);
  }
}
