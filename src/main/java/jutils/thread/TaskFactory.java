package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Starts delayed tasks.
 */
public final class TaskFactory {
  private TaskFactory() {
  }

  /** A task started at once: it runs after the delay. */
  public static DelayedTask schedule(int delayMillis, Runnable task) {
    return DelayedTask.start(delayMillis, task);
  }
}
