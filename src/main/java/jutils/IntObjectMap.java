package jutils;

import java.util.HashMap;

/**
 * Values of one type by int key.
 */
public class IntObjectMap<V> extends HashMap<Integer, V> {
  private static final long serialVersionUID = 1L;

  public IntObjectMap(Class<V> type) {
  }
}
