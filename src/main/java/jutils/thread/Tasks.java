package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Makes delayed tasks.
 */
public final class Tasks {
  /** The delay of a task made without one: long enough to fold a burst of requests into one run. */
  public static final int DEFAULT_DELAY_MILLIS = 100;

  private Tasks() {
  }

  public static DelayedTask createDelayedTask(Runnable task) {
    return DelayedTask.create(DEFAULT_DELAY_MILLIS, task);
  }
}
