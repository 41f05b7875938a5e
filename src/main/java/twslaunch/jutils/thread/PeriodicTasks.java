package twslaunch.jutils.thread;

/**
 * Makes periodic tasks.
 */
public final class PeriodicTasks {
  private PeriodicTasks() {
  }

  /** A thread (not started) that runs the task every interval in milliseconds. */
  public static PeriodicTask create(long intervalMillis, Runnable task) {
    return new PeriodicTask(intervalMillis, task, "PeriodicTask-" + task.getClass().getSimpleName());
  }
}
