package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Makes delayed tasks.
 */
public final class TimerFactory {
  private TimerFactory() {
  }

  /** A task that waits to be started. */
  public static DelayedTask create(int delayMillis, Runnable task) {
    return DelayedTask.create(delayMillis, task);
  }
}
