package jutils;

import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The change listeners of a source.
 */
public class ChangeListenerSet extends CopyOnWriteArraySet<ChangeListener> {
  private static final long serialVersionUID = 1L;

  /** Tells every listener that the source changed. */
  public void fireChanged(Object source) {
    ChangeEvent e = new ChangeEvent(source);
    for (ChangeListener l : this) {
      l.stateChanged(e);
    }
  }
}
