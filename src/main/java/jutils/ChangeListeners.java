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

  /** Tells every listener that the source changed. */
  public void fire(Object source) {
    ChangeEvent e = new ChangeEvent(source);
    for (ChangeListener l : listeners) {
      l.stateChanged(e);
    }
  }
}
