package jutils.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.Timer;

/**
 * Collects items added from any thread and hands them to the handler together, on the Swing
 * event thread, the given milliseconds after the first item of a batch arrived. Items keep the
 * order they were added in.
 */
public class DeferredQueue<T> {
  private final Consumer<? super List<T>> handler;
  private final Timer timer;
  private final List<T> pending = new ArrayList<>();
  private boolean destroyed;

  public DeferredQueue(int delayMillis, Consumer<? super List<T>> handler) {
    this.handler = handler;
    this.timer = new Timer(Math.max(0, delayMillis), e -> flush());
    this.timer.setRepeats(false);
  }

  /** Queues the item; null items are ignored. */
  public void add(T item) {
    if (item == null) {
      return;
    }
    synchronized (pending) {
      if (destroyed) {
        return;
      }
      pending.add(item);
      if (pending.size() > 1) {
        return;
      }
    }
    timer.restart();
  }

  /** The number of items waiting for the next delivery. */
  public int size() {
    synchronized (pending) {
      return pending.size();
    }
  }

  /** Hands the waiting items to the handler now, on the calling thread. */
  public void flush() {
    List<T> batch;
    synchronized (pending) {
      if (pending.isEmpty() || destroyed) {
        return;
      }
      batch = new ArrayList<>(pending);
      pending.clear();
    }
    timer.stop();
    handler.accept(batch);
  }

  /** Drops the waiting items and takes no more. */
  public void destroy() {
    synchronized (pending) {
      destroyed = true;
      pending.clear();
    }
    timer.stop();
  }
}
