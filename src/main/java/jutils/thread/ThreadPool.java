/*
 * Holds one cached pool, built at class load, and returns it to every caller.
 */
package jutils.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The client's shared pool of daemon threads.
 */
public final class ThreadPool {
  /**
   * A thread is added when none is idle, and idle threads are reused.
   */
  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new jutils.NamedThreadFactory("ClientPool"));

  private ThreadPool() {
  }

  public static Executor getExecutor() {
    return EXECUTOR;
  }
}
