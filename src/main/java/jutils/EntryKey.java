package jutils;

import java.util.Arrays;

/**
 * The key of a cache entry: the values it is made of, compared by value.
 */
public final class EntryKey {
  private final Object[] parts;

  public EntryKey(Object... parts) {
    this.parts = parts.clone();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof EntryKey && Arrays.deepEquals(parts, ((EntryKey) o).parts);
  }

  @Override
  public int hashCode() {
    return Arrays.deepHashCode(parts);
  }

  @Override
  public String toString() {
    return Arrays.deepToString(parts);
  }
}
