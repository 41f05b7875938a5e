/*
 * Holds values in a TreeSet sorted by the comparator and iterates them in that order.
 */
package jutils;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Values kept sorted by a comparator.
 */
public class WheelListener<T> implements Iterable<T> {
  private final TreeSet<T> values;

  public WheelListener(Comparator<? super T> order) {
    values = new TreeSet<>(order);
  }

  /**
   * A value comparing equal to one already held is dropped.
   */
  public void add(T value) {
    values.add(value);
  }

  public void clear() {
    values.clear();
  }

  @Override
  public Iterator<T> iterator() {
    return values.iterator();
  }
}
