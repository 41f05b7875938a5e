package jutils.pattern;

import java.util.Arrays;

/**
 * A fixed number of values of one kind, read by position.
 */
public class Tuple<T> {
  private final T[] values;

  @SafeVarargs
  public Tuple(T... values) {
    this.values = values.clone();
  }

  /** The value at the position. */
  public T get(int index) {
    return values[index];
  }

  public int size() {
    return values.length;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Tuple && Arrays.equals(values, ((Tuple<?>) o).values);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(values);
  }

  @Override
  public String toString() {
    return Arrays.toString(values);
  }
}
