package jutils.thread;

import java.util.concurrent.Executor;

/**
 * The executors of the client (see {@link ThreadPool}).
 */
public final class ThreadPools {
  private ThreadPools() {
  }

  public static Executor defaultExecutor() {
    return ThreadPool.getExecutor();
  }

  public static Executor shared() {
    return ThreadPool.getExecutor();
  }
}
