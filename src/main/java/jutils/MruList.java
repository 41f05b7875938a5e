package jutils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The most recently used values, newest first, at most a number of them.
 */
public class MruList<T> implements Iterable<T> {
  private final int max;
  private final List<T> values = new ArrayList<>();

  public MruList(int max) {
    this.max = Math.max(1, max);
  }

  /** Moves the value to the front; true when the list changed. */
  public synchronized boolean add(T value) {
    if (!values.isEmpty() && values.get(0).equals(value)) {
      return false;
    }
    values.remove(value);
    values.add(0, value);
    while (values.size() > max) {
      values.remove(values.size() - 1);
    }
    return true;
  }

  /** Moves the value to the front; true when the list changed and the change is to be reported. */
  public synchronized boolean add(T value, boolean report) {
    return add(value) && report;
  }

  /** Adds the values in order, each as the newest, so the last ends up in front. */
  public synchronized boolean addAll(Collection<? extends T> more) {
    boolean changed = false;
    for (T v : more) {
      changed |= add(v);
    }
    return changed;
  }

  public synchronized boolean remove(T value) {
    return values.remove(value);
  }

  public synchronized void clear() {
    values.clear();
  }

  /** The newest value, or null when there is none. */
  public synchronized T getMostRecent() {
    return values.isEmpty() ? null : values.get(0);
  }

  /** A copy of the values, newest first. */
  public synchronized List<T> items() {
    return new ArrayList<>(values);
  }

  public synchronized T[] toArray(T[] array) {
    return values.toArray(array);
  }

  public synchronized boolean isEmpty() {
    return values.isEmpty();
  }

  @Override
  public synchronized Iterator<T> iterator() {
    return new ArrayList<>(values).iterator();
  }
}
