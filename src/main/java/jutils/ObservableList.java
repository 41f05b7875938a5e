/*
 * Makes a copy-on-write list whose single add and remove calls pass the affected value to the
 * listener list's fire method.
 */
package jutils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list that tells its listeners about each value added or removed.
 */
public class ObservableList<T> extends CopyOnWriteArrayList<T> {
  private static final long serialVersionUID = 1L;
  private final ListenerList<T> listeners = new ListenerList<>();

  public void addListener(Object listener) {
    listeners.add(listener);
  }

  public void removeListener(Object listener) {
    listeners.remove(listener);
  }

  @Override
  public boolean add(T value) {
    boolean added = super.add(value);
    // Listeners are called only when the list really changed.
    if (added) {
      listeners.fire(value);
    }
    return added;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean remove(Object value) {
    boolean removed = super.remove(value);
    // Removing an absent value returns false and notifies nobody.
    if (removed) {
      listeners.fire((T) value);
    }
    return removed;
  }
}
