package jutils;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The change listeners of a source.
 */
public class ChangeListeners {
  private final CopyOnWriteArrayList<ChangeListener> listeners = new CopyOnWriteArrayList<>();

  public void addListener(ChangeListener l) {
    listeners.addIfAbsent(l);
  }

  public void removeListener(ChangeListener l) {
    listeners.remove(l);
  }

  /** The listeners that are of the type, in the order added. */
  @SuppressWarnings("unchecked")
  public <T extends java.util.EventListener> T[] getListeners(Class<T> type) {
    java.util.List<T> found = new java.util.ArrayList<>();
    for (ChangeListener l : listeners) {
      if (type.isInstance(l)) {
        found.add((T) l);
      }
    }
    return found.toArray((T[]) java.lang.reflect.Array.newInstance(type, found.size()));
  }

  /** Tells every listener that the source changed. */
  public void fire(Object source) {
    ChangeEvent e = new ChangeEvent(source);
    for (ChangeListener l : listeners) {
      l.stateChanged(e);
    }
  }
}
