package jutils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The listeners of a source; safe to change while being notified. A listener is a
 * {@link Listener}, a Consumer or an object the owner calls itself (see {@link #getAll}).
 */
public class ListenerList<T> {
  private final List<Object> listeners = new CopyOnWriteArrayList<>();

  public void add(Object listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void addListener(Object listener) {
    add(listener);
  }

  public void remove(Object listener) {
    listeners.remove(listener);
  }

  public void removeListener(Object listener) {
    remove(listener);
  }

  /** The listeners, for an owner whose listeners are of the element type. */
  @SuppressWarnings("unchecked")
  public List<T> getAll() {
    return new ArrayList<>((List<T>) (List<?>) listeners);
  }

  /** Hands the value to every Listener and Consumer; one failing does not stop the others. */
  @SuppressWarnings("unchecked")
  public void fire(T value) {
    for (Object l : listeners) {
      try {
        if (l instanceof Listener) {
          ((Listener<T>) l).onStateChanged(value);
        } else if (l instanceof Consumer) {
          ((Consumer<T>) l).accept(value);
        }
      } catch (RuntimeException e) {
        StringUtils.logError("Listener failed: " + l, e);
      }
    }
  }

  public void notifyListeners(T value) {
    fire(value);
  }
}
