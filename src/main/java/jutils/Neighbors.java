package jutils;

/**
 * The elements around a value in a sorted list: the one before and the one after (either may be
 * null; both are the value's match when it is in the list).
 */
public class Neighbors<T> {
  private final T first;
  private final T second;

  public Neighbors(T first, T second) {
    this.first = first;
    this.second = second;
  }

  public T first() {
    return first;
  }

  public T second() {
    return second;
  }
}
