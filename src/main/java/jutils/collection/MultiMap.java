package jutils.collection;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A map from each key to a collection of values.
 *
 * @param <K> keys
 * @param <V> values
 * @param <C> the collection holding the values of one key
 */
public interface MultiMap<K, V, C extends Collection<V>> {
  /** Adds the value to the key's collection. */
  void put(K key, V value);

  /** The key's values, or null when the key has none. */
  C get(K key);

  Set<Map.Entry<K, C>> entrySet();
}
