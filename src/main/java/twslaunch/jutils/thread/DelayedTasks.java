package twslaunch.jutils.thread;

/**
 * Starts delayed tasks on the Swing event thread.
 */
public final class DelayedTasks {
  private DelayedTasks() {
  }

  public static DelayedTask schedule(int delayMillis, Runnable task) {
    return DelayedTask.start(delayMillis, task);
  }
}
