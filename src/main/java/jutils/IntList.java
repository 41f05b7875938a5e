package jutils;

import java.util.Arrays;

/**
 * A growing list of ints without boxing.
 */
public class IntList {
  private int[] values = new int[8];
  private int size;

  /** A list of the values. */
  public static IntList of(int... values) {
    IntList l = new IntList();
    for (int v : values) {
      l.add(v);
    }
    return l;
  }

  public void add(int value) {
    if (size == values.length) {
      values = Arrays.copyOf(values, size * 2);
    }
    values[size++] = value;
  }

  /** Removes the first occurrence of the value; true when it was there. */
  public boolean remove(int value) {
    for (int i = 0; i < size; i++) {
      if (values[i] == value) {
        System.arraycopy(values, i + 1, values, i, size - i - 1);
        size--;
        return true;
      }
    }
    return false;
  }

  public int get(int index) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException("Index " + index + ", size " + size);
    }
    return values[index];
  }

  public int size() {
    return size;
  }

  /** The values as an array of their number. */
  public int[] toArray() {
    return Arrays.copyOf(values, size);
  }

  @Override
  public String toString() {
    return Arrays.toString(toArray());
  }
}
