package jutils;

/**
 * The elements around a value in a sorted list: the one before and the one after (either may be
 * null; both are the value's match when it is in the list).
 */
public class Neighbors<T> extends NeighborPair<T> {
  public Neighbors(T first, T second) {
    super(first, second);
  }

  public T first() {
    return getLower();
  }

  public T second() {
    return getUpper();
  }
}
