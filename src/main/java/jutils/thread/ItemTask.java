package jutils.thread;

import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * A piece of work done for one item at a time, e.g. removing an instrument from a view. It can
 * run at once (accept) or be posted to run later on the Swing event thread (post).
 */
public abstract class ItemTask<T> implements Consumer<T> {

  /** Does the work for the item. */
  public abstract void handle(T item);

  @Override
  public void accept(T item) {
    handle(item);
  }

  /** Runs the work for the item later, on the Swing event thread. */
  public void post(T item) {
    SwingUtilities.invokeLater(() -> handle(item));
  }
}
