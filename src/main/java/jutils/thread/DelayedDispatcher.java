package jutils.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Dispatches items in batches on a background thread of its own: the first item added after a
 * dispatch starts the delay, and every item added until it ends goes out in the same batch.
 * Bursts of updates thus reach the handler at most once per delay.
 */
public class DelayedDispatcher<T> {
  private final long delayMillis;
  private final Consumer<? super List<T>> handler;
  private final ScheduledExecutorService executor;
  private final List<T> pending = new ArrayList<>();
  private boolean scheduled;
  private boolean destroyed;

  public DelayedDispatcher(int delayMillis, Consumer<? super List<T>> handler) {
    this.delayMillis = Math.max(0, delayMillis);
    this.handler = handler;
    this.executor = Executors.newSingleThreadScheduledExecutor(r -> {
      Thread t = new Thread(r, "DelayedDispatcher");
      t.setDaemon(true);
      return t;
    });
  }

  /** Queues the item for the next batch. Items added after destroy are dropped. */
  public void add(T item) {
    synchronized (pending) {
      if (destroyed) {
        return;
      }
      pending.add(item);
      if (scheduled) {
        return;
      }
      scheduled = true;
    }
    executor.schedule(this::dispatch, delayMillis, TimeUnit.MILLISECONDS);
  }

  private void dispatch() {
    List<T> batch;
    synchronized (pending) {
      scheduled = false;
      if (destroyed || pending.isEmpty()) {
        return;
      }
      batch = new ArrayList<>(pending);
      pending.clear();
    }
    try {
      handler.accept(batch);
    } catch (RuntimeException e) {
      jutils.StringUtils.logError("Dispatching " + batch.size() + " updates failed", e);
    }
  }

  /** Drops the waiting items and stops the dispatch thread. */
  public void destroy() {
    synchronized (pending) {
      destroyed = true;
      pending.clear();
    }
    executor.shutdownNow();
  }
}
