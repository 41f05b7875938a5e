/*
 * Static helper that passes the delay and task to DelayedTask.create and returns its result.
 */
package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Makes delayed tasks.
 */
public final class ThreadHelper {
  private ThreadHelper() {
  }

  public static DelayedTask createDelayedTask(int delayMillis, Runnable task) {
    return DelayedTask.create(delayMillis, task);
  }
}
