package jutils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.models.Callback;

/**
 * Keeps the values a loader gives, for a time: a value younger than the time to live is handed
 * out again; otherwise the loader is asked, once per key even when many ask meanwhile.
 * A time to live of 0 keeps values for good.
 */
public class LoadingCache<K, V> implements Cache<K, V> {
  private final long timeToLiveMillis;
  private final Cache<K, V> loader;
  private final Map<K, Entry<V>> values = new ConcurrentHashMap<>();
  private final Map<K, List<Callback<V>>> waiting = new ConcurrentHashMap<>();

  public LoadingCache(long timeToLiveMillis, Cache<K, V> loader) {
    this.timeToLiveMillis = timeToLiveMillis;
    this.loader = loader;
  }

  @Override
  public void fetch(K key, Callback<V> callback) {
    Entry<V> e = values.get(key);
    if (e != null && (timeToLiveMillis <= 0 || System.currentTimeMillis() - e.time < timeToLiveMillis)) {
      callback.execute(e.value);
      return;
    }
    boolean first;
    synchronized (waiting) {
      List<Callback<V>> list = waiting.get(key);
      first = list == null;
      if (first) {
        list = new ArrayList<>();
        waiting.put(key, list);
      }
      list.add(callback);
    }
    if (first) {
      try {
        loader.fetch(key, value -> deliver(key, value));
      } catch (RuntimeException ex) {
        synchronized (waiting) {
          waiting.remove(key);
        }
        throw ex;
      }
    }
  }

  /** The value kept for the key while it is fresh; null otherwise, without asking the loader. */
  public V get(K key) {
    Entry<V> e = values.get(key);
    if (e == null || (timeToLiveMillis > 0 && System.currentTimeMillis() - e.time >= timeToLiveMillis)) {
      return null;
    }
    return e.value;
  }

  /** Forgets every kept value, so the next requests ask the loader again. */
  public void clear() {
    values.clear();
  }

  private void deliver(K key, V value) {
    values.put(key, new Entry<>(value));
    List<Callback<V>> list;
    synchronized (waiting) {
      list = waiting.remove(key);
    }
    if (list != null) {
      for (Callback<V> c : list) {
        c.execute(value);
      }
    }
  }

  private static final class Entry<V> {
    final V value;
    final long time = System.currentTimeMillis();

    Entry(V value) {
      this.value = value;
    }
  }
}
