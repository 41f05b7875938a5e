package jutils.collection;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Groups of values by key: each key has a set of values, made when its first value is added.
 */
public class RowGroups<K, V> implements MultiMap<K, V, HashSet<V>> {
  private final Map<K, HashSet<V>> groups;
  private final HashSet<V> initial;

  /**
   * Groups kept in the map; a new group starts as a copy of the initial set.
   */
  public RowGroups(Map<K, HashSet<V>> groups, HashSet<V> initial) {
    this.groups = groups;
    this.initial = initial;
  }

  @Override
  public void put(K key, V value) {
    groups.computeIfAbsent(key, k -> new HashSet<>(initial)).add(value);
  }

  public void add(K key, V value) {
    put(key, value);
  }

  @Override
  public HashSet<V> get(K key) {
    return groups.get(key);
  }

  @Override
  public Set<Map.Entry<K, HashSet<V>>> entrySet() {
    return groups.entrySet();
  }

  /** The groups. */
  public Collection<HashSet<V>> values() {
    return groups.values();
  }
}
