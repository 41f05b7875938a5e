package jutils.thread;

import java.util.concurrent.Executor;

/**
 * The executor of background data work.
 */
public final class ExecutorProvider {
  private ExecutorProvider() {
  }

  public static Executor get() {
    return ThreadPool.getExecutor();
  }
}
