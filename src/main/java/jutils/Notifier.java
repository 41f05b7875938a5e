package jutils;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners about values: {@link #publish} hands a value to every listener;
 * {@link #notifyChanged} hands them the last value again.
 */
public class Notifier<T> {
  private final List<Listener<T>> listeners = new CopyOnWriteArrayList<>();
  private volatile T last;

  public void addListener(Listener<T> listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  /** Removes the listener, and any listener that counts itself equal to it (a wrapper of it). */
  public void removeListener(Listener<T> listener) {
    listeners.removeIf(l -> l.equals(listener));
  }

  /** Same as addListener: the listener hears the values published from now on. */
  public void subscribe(Listener<T> listener) {
    addListener(listener);
  }

  /** Drops every listener and the last value. */
  public void clear() {
    listeners.clear();
    last = null;
  }

  /** Hands the value to every listener; one failing does not stop the others. */
  public void publish(T value) {
    last = value;
    for (Listener<T> l : listeners) {
      try {
        l.onStateChanged(value);
      } catch (RuntimeException e) {
        StringUtils.logError("Listener failed: " + l, e);
      }
    }
  }

  public void fire(T value) {
    publish(value);
  }

  /** Hands the last value to the listeners again. */
  public void fire() {
    notifyChanged();
  }

  /** Hands the last value to the listeners again. */
  public void notifyChanged() {
    publish(last);
  }

  /** Shows a notice to the user over the parent. */
  public static void show(Component parent, Object message) {
    StringUtils.showMessage(parent, message);
  }

  public static void show(Object message) {
    StringUtils.showMessage((Component) null, message);
  }
}
