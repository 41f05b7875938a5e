/*
 * Holds one process-wide cached executor whose daemon threads are named launcher-worker-1, -2 and
 * so on. Callers hand work to execute or submit; shutdown stops intake, waits up to five seconds
 * and then interrupts whatever is still running.
 */
package twslaunch.jutils.thread;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The launcher's shared pool of daemon worker threads; shut down when the launcher exits.
 */
public final class ThreadPool {
  private static final Logger LOGGER = LogManager.getLogger(ThreadPool.class);
  private static final ThreadPool INSTANCE = new ThreadPool();

  private final AtomicInteger count = new AtomicInteger();
  private final ExecutorService executor;

  private ThreadPool() {
    ThreadFactory factory = r -> {
      // The counter lives in the pool, so names keep counting up as the cached executor replaces
      // idle threads that expired.
      Thread t = new Thread(r, "launcher-worker-" + count.incrementAndGet());
      // Daemon threads do not keep the JVM alive if shutdown is never called.
      t.setDaemon(true);
      return t;
    };
    executor = Executors.newCachedThreadPool(factory);
  }

  public static ThreadPool getInstance() {
    return INSTANCE;
  }

  public void execute(Runnable task) {
    executor.execute(task);
  }

  public <T> Future<T> submit(Callable<T> task) {
    return executor.submit(task);
  }

  /** Stops taking tasks and waits up to five seconds for running ones; then interrupts them. */
  public void shutdown() {
    executor.shutdown();
    try {
      if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
        // shutdownNow interrupts running tasks and returns queued ones that never started; only
        // their count is logged.
        List<Runnable> dropped = executor.shutdownNow();
        LOGGER.info("Thread pool stopped, {} tasks dropped", dropped.size());
      }
    } catch (InterruptedException e) {
      // An interrupted wait still forces the stop, then restores the interrupt flag for the
      // caller.
      executor.shutdownNow();
      Thread.currentThread().interrupt();
    }
  }

  public boolean isShutdown() {
    return executor.isShutdown();
  }
}
