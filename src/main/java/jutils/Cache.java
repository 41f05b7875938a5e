package jutils;

import jalrotor.models.Callback;

/**
 * Gets the value of a key and hands it to a callback, now or later. An implementation overrides
 * {@link #fetch} or {@link #load} (each defaults to the other).
 */
public interface Cache<K, V> {
  default void fetch(K key, Callback<V> callback) {
    load(key, callback);
  }

  default void load(K key, Callback<V> callback) {
    fetch(key, callback);
  }

  default void get(K key, Callback<V> callback) {
    fetch(key, callback);
  }
}
