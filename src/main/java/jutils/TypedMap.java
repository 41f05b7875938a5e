package jutils;

import java.util.HashMap;

/**
 * Values of one type by id.
 */
public class TypedMap<V> extends HashMap<Integer, V> {
  private static final long serialVersionUID = 1L;
  private final Class<V> type;

  public TypedMap(Class<V> type, int capacity) {
    super(Math.max(16, capacity * 2));
    this.type = type;
  }

  /** The value of the id as the map's type (a checked cast), or null. */
  public V getTyped(int id) {
    return type.cast(get(id));
  }
}
