package jutils.thread;

import javax.swing.SwingUtilities;

/**
 * Items processed one by one on the Swing event thread by {@link #execute}; after each item the
 * view is refreshed with {@link #refreshView}.
 */
public abstract class ProcessingQueue<T> {
  /** Queues the item. */
  public void post(T item) {
    SwingUtilities.invokeLater(() -> {
      execute(item);
      refreshView();
    });
  }

  public abstract void execute(T item);

  public void refreshView() {
  }
}
