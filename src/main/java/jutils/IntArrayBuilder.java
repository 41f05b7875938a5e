package jutils;

/**
 * Builds an array of ints (see {@link IntList}); merging adds only the values not there yet.
 */
public class IntArrayBuilder extends IntList {
  public void addAll(int[] values) {
    for (int v : values) {
      add(v);
    }
  }

  /** Adds all the values, in their order; the same as addAll. */
  public void add(int[] values) {
    addAll(values);
  }

  /** Adds the values that are not in the array yet, in their order. */
  public void merge(int[] values) {
    for (int v : values) {
      if (!contains(v)) {
        add(v);
      }
    }
  }

  public boolean contains(int value) {
    for (int i = 0; i < size(); i++) {
      if (get(i) == value) {
        return true;
      }
    }
    return false;
  }
}
