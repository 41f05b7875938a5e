package jutils.thread;

import java.util.concurrent.CompletableFuture;

/**
 * The work queue of a task: what is posted runs one after another, in the order posted, off the
 * calling thread. A failing piece is logged and the queue goes on.
 */
public class TaskFuture<T> {
  private CompletableFuture<Void> tail = CompletableFuture.completedFuture(null);

  /** Runs the work after everything posted before it. */
  public synchronized void post(Runnable work) {
    tail = tail.thenRunAsync(() -> {
      try {
        work.run();
      } catch (Throwable e) {
        jutils.StringUtils.logError("Queued work failed: " + work, e);
      }
    });
  }
}
