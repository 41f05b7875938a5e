package jutils.thread;

import java.util.concurrent.Executor;

/**
 * The executors of the client.
 */
public final class ThreadExecutors {
  private ThreadExecutors() {
  }

  /** The shared background pool. */
  public static Executor defaultExecutor() {
    return ThreadPool.getExecutor();
  }
}
