package jutils;

/**
 * An element found in a list, with its index.
 */
public class Found<T> {
  private final int index;
  private final T element;

  public Found(int index, T element) {
    this.index = index;
    this.element = element;
  }

  public int getIndex() {
    return index;
  }

  public T getElement() {
    return element;
  }

  @Override
  public String toString() {
    return element + " at " + index;
  }
}
