/*
 * A set that hands each operation to a ConcurrentHashMap key set, so threads may share it without
 * outside locking.
 */
package jutils;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A set safe to use from several threads without locking (null is not allowed).
 */
public class ConcurrentSet<E> extends AbstractSet<E> {
  private final Set<E> values = ConcurrentHashMap.newKeySet();

  @Override
  public boolean add(E e) {
    // Null throws NullPointerException, because ConcurrentHashMap rejects it.
    return values.add(e);
  }

  @Override
  public boolean remove(Object o) {
    return values.remove(o);
  }

  @Override
  public boolean contains(Object o) {
    return values.contains(o);
  }

  @Override
  public Iterator<E> iterator() {
    // Weakly consistent: it never throws ConcurrentModificationException, and it may miss
    // concurrent changes.
    return values.iterator();
  }

  @Override
  public int size() {
    return values.size();
  }

  @Override
  public void clear() {
    values.clear();
  }
}
