package jutils.thread;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map of values that drops the least recently used ones beyond its {@link #capacity}; safe to
 * use from several threads.
 */
public class Cache<K, V> {
  private final String name;
  private final Map<K, V> values = new LinkedHashMap<K, V>(16, 0.75f, true) {
    private static final long serialVersionUID = 1L;

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
      return size() > capacity();
    }
  };

  public Cache() {
    this(null, "Cache");
  }

  /** A cache with the name; the scheduler is the owner's work queue, kept for subclasses. */
  public Cache(Object scheduler, String name) {
    this.name = name;
  }

  /** How many values are kept; 1000 unless a subclass says otherwise. */
  protected int capacity() {
    return 1000;
  }

  public synchronized V get(K key) {
    return values.get(key);
  }

  public synchronized void put(K key, V value) {
    values.put(key, value);
  }

  /** The value of the key, or null; a subclass may compute it. */
  public V lookup(K key) {
    return get(key);
  }

  /** Drops all values. */
  public synchronized void destroy() {
    values.clear();
  }

  @Override
  public String toString() {
    return name;
  }
}
