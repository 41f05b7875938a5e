package jutils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles requests one at a time on its own daemon thread, in the order posted.
 */
public abstract class ThreadedHandler<T> {
  private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, getClass().getSimpleName());
    t.setDaemon(true);
    return t;
  });

  /** Queues the request for {@link #handle}. */
  public void post(T request) {
    executor.execute(() -> handle(request));
  }

  public abstract void handle(T request);
}
