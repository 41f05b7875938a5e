package jutils;

/**
 * The change listeners of a source (see {@link ChangeListeners}).
 */
public class ListenerSupport extends ChangeListeners {
  public void fireEvent(Object source) {
    fire(source);
  }
}
