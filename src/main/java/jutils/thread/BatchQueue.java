package jutils.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Items added from any thread, handed to the handler on the Swing event thread in batches of at
 * most the batch size.
 */
public class BatchQueue<T> {
  private final int batchSize;
  private final Consumer<? super List<T>> handler;
  private final List<T> queue = new ArrayList<>();
  private boolean scheduled;
  private boolean destroyed;

  public BatchQueue(int batchSize, Consumer<? super List<T>> handler) {
    this.batchSize = Math.max(1, batchSize);
    this.handler = handler;
  }

  public void add(T item) {
    synchronized (queue) {
      if (destroyed) {
        return;
      }
      queue.add(item);
      if (scheduled) {
        return;
      }
      scheduled = true;
    }
    SwingUtilities.invokeLater(this::drain);
  }

  private void drain() {
    List<T> batch;
    boolean more;
    synchronized (queue) {
      int n = Math.min(batchSize, queue.size());
      batch = new ArrayList<>(queue.subList(0, n));
      queue.subList(0, n).clear();
      more = !queue.isEmpty() && !destroyed;
      scheduled = more;
    }
    if (!batch.isEmpty()) {
      handler.accept(batch);
    }
    if (more) {
      SwingUtilities.invokeLater(this::drain);
    }
  }

  /** Drops the waiting items and takes no more. */
  public void destroy() {
    synchronized (queue) {
      destroyed = true;
      queue.clear();
    }
  }
}
