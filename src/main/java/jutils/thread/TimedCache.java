package jutils.thread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values kept for a time to live (ten minutes unless given): older ones are gone.
 */
public class TimedCache<K, V> {
  private final long timeToLiveMillis;
  private final Map<K, Object[]> values = new ConcurrentHashMap<>();

  public TimedCache() {
    this(10 * 60 * 1000L);
  }

  public TimedCache(long timeToLiveMillis) {
    this.timeToLiveMillis = timeToLiveMillis;
  }

  public void put(K key, V value) {
    values.put(key, new Object[] {value, System.currentTimeMillis()});
  }

  /** The value of the key while younger than the time to live, else null. */
  @SuppressWarnings("unchecked")
  public V get(K key) {
    Object[] e = values.get(key);
    if (e == null) {
      return null;
    }
    if (System.currentTimeMillis() - (Long) e[1] > timeToLiveMillis) {
      values.remove(key, e);
      return null;
    }
    return (V) e[0];
  }
}
