package jutils.thread;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Events posted from any thread, handled in batches on the Swing event thread in the order posted.
 * A subclass handles one event in {@link #process} (or {@link #handle} or {@link #onEvent}) and
 * may act after a batch in {@link #onBatchEnd} (or {@link #afterEvents}). An event whose
 * {@link #isBusy} is true waits for the next batch.
 */
public abstract class EventQueue2<T> {
  private final List<T> queue = new ArrayList<>();
  private boolean scheduled;

  /** Queues the event. */
  public void post(T event) {
    synchronized (queue) {
      queue.add(event);
      if (scheduled) {
        return;
      }
      scheduled = true;
    }
    SwingUtilities.invokeLater(this::drain);
  }

  private void drain() {
    List<T> batch;
    synchronized (queue) {
      batch = new ArrayList<>(queue);
      queue.clear();
      scheduled = false;
    }
    List<T> waiting = new ArrayList<>();
    for (T e : batch) {
      if (isBusy(e)) {
        waiting.add(e);
      } else {
        process(e);
      }
    }
    onBatchEnd();
    for (T e : waiting) {
      post(e);
    }
  }

  public boolean isBusy(T event) {
    return false;
  }

  public void process(T event) {
    handle(event);
  }

  public void handle(T event) {
    onEvent(event);
  }

  public void onEvent(T event) {
  }

  public void onBatchEnd() {
    afterEvents();
  }

  public void afterEvents() {
  }
}
