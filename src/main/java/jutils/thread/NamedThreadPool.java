/*
 * Wraps a fixed-size executor built with NamedThreadFactory; execute hands tasks straight to it
 * and shutdown stops it.
 */
package jutils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jutils.NamedThreadFactory;

/**
 * A named pool of a few daemon threads for requests.
 */
public final class NamedThreadPool {
  private final ExecutorService executor;

  private NamedThreadPool(String name, int threads) {
    // Math.max gives one thread when the count is zero or negative.
    executor = Executors.newFixedThreadPool(Math.max(1, threads), new NamedThreadFactory(name));
  }

  public static NamedThreadPool create(String name, int threads) {
    return new NamedThreadPool(name, threads);
  }

  public void execute(Runnable task) {
    executor.execute(task);
  }

  public void shutdown() {
    executor.shutdownNow();
  }
}
