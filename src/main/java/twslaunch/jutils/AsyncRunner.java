package twslaunch.jutils;

/**
 * Runs work off the calling thread; usable as an Executor (AsyncRunner::run).
 */
public final class AsyncRunner {
  private AsyncRunner() {
  }

  public static void run(Runnable task) {
    jutils.StringUtils.runAsync(task);
  }
}
