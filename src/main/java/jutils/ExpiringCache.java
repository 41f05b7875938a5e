package jutils;

import jalrotor.models.Callback;

/**
 * A loading cache whose values expire after a time: request hands out a fresh value at once and
 * asks the loader for a stale or missing one (once per key, however many ask meanwhile).
 */
public class ExpiringCache<K, V> extends LoadingCache<K, V> {

  public ExpiringCache(long timeToLiveMillis, Cache<K, V> loader) {
    super(timeToLiveMillis, loader);
  }

  /** Hands the key's value to the callback, loading it when it is missing or expired. */
  public void request(K key, Callback<V> callback) {
    fetch(key, callback);
  }
}
