package jutils;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The listeners of a source: safe to change while being notified, each listener once.
 */
public class ListenerSet<T> extends CopyOnWriteArraySet<T> {
  private static final long serialVersionUID = 1L;

  /** Tells each Listener (onStateChanged) or Consumer (accept) of the set about the value. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void fire(Object value) {
    for (T l : this) {
      if (l instanceof Listener) {
        ((Listener) l).onStateChanged(value);
      } else if (l instanceof java.util.function.Consumer) {
        ((java.util.function.Consumer) l).accept(value);
      }
    }
  }
}
