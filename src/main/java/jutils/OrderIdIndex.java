/*
 * Keeps order ids in a concurrent hash set, so threads can add, remove and query at once. Adding
 * an id twice keeps one entry.
 */
package jutils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ids of the orders being tracked.
 */
public class OrderIdIndex {
  private final Set<String> ids = ConcurrentHashMap.newKeySet();

  public void add(String id) {
    ids.add(id);
  }

  public void remove(String id) {
    ids.remove(id);
  }

  public boolean contains(String id) {
    return ids.contains(id);
  }

  public void clear() {
    ids.clear();
  }
}
