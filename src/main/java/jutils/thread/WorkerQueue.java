package jutils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The client's queue of background work: one daemon thread running tasks in the order submitted.
 */
public final class WorkerQueue {
  private static ExecutorService executor = newExecutor();

  private WorkerQueue() {
  }

  private static ExecutorService newExecutor() {
    return Executors.newSingleThreadExecutor(r -> {
      Thread t = new Thread(r, "WorkerQueue");
      t.setDaemon(true);
      return t;
    });
  }

  /** Queues the task; after a stop a new queue is started. */
  public static synchronized void submit(Runnable task) {
    if (executor.isShutdown()) {
      executor = newExecutor();
    }
    executor.execute(task);
  }

  /** Stops the queue; waiting tasks are dropped. */
  public static synchronized void stop() {
    executor.shutdownNow();
  }
}
