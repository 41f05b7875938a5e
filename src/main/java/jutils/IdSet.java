package jutils;

import java.util.HashSet;
import java.util.Set;

/**
 * A set of ids.
 */
public class IdSet {
  private final Set<Long> ids = new HashSet<>();

  public void add(long id) {
    ids.add(id);
  }

  public boolean contains(long id) {
    return ids.contains(id);
  }

  /** Keeps only the ids also in the other set. */
  public void retainAll(IdSet other) {
    ids.retainAll(other.ids);
  }

  public int size() {
    return ids.size();
  }
}
