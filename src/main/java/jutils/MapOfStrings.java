package jutils;

import java.util.LinkedHashMap;

/**
 * Texts by name, in the order added.
 */
public class MapOfStrings extends LinkedHashMap<String, String> {
  private static final long serialVersionUID = 1L;

  /** Keeps the value's text (null stays null). */
  public String put(String key, Object value) {
    return super.put(key, value == null ? null : value.toString());
  }
}
