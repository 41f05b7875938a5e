package app.gui;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps the most recently used entries and drops the eldest once it holds more than
 * its capacity.
 */
public class LruCache<K, V> extends LinkedHashMap<K, V> {

  private static final int DEFAULT_CAPACITY = 256;

  private final int capacity;

  public LruCache() {
    this(DEFAULT_CAPACITY);
  }

  public LruCache(int capacity) {
    super(16, 0.75f, true);
    this.capacity = capacity;
  }

  @Override
  protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
    return size() > capacity;
  }
}
