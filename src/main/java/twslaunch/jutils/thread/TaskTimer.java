package twslaunch.jutils.thread;

/**
 * A background timer of the launcher (see {@link jutils.async.TaskTimer}).
 */
public class TaskTimer extends jutils.async.TaskTimer {
  protected TaskTimer(String name, Runnable task, long delayMillis) {
    super(name, task, delayMillis);
  }

  /** A timer that runs the task at once on each trigger. */
  public static TaskTimer create(Runnable task) {
    return new TaskTimer("TaskTimer-" + task.getClass().getSimpleName(), task, 0);
  }
}
