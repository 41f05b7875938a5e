package jutils.thread;

/**
 * A task run on the Swing event thread a delay after it was last started (see
 * {@link twslaunch.jutils.thread.DelayedTask}).
 */
public class DelayedTask extends twslaunch.jutils.thread.DelayedTask {
  protected DelayedTask(int delayMillis, Runnable task) {
    super(delayMillis, task, false);
  }

  /** A task that waits to be started. */
  public static DelayedTask create(int delayMillis, Runnable task) {
    return new DelayedTask(delayMillis, task);
  }
}
