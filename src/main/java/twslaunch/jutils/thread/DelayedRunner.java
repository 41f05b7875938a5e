package twslaunch.jutils.thread;

/**
 * Runs tasks once on the Swing event thread after a delay.
 */
public final class DelayedRunner {
  private DelayedRunner() {
  }

  public static void runLater(int delayMillis, Runnable task) {
    DelayedTask.start(delayMillis, task);
  }

  public static void schedule(int delayMillis, Runnable task) {
    DelayedTask.start(delayMillis, task);
  }
}
