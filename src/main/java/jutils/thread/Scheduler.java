package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Starts delayed tasks on the Swing event thread.
 */
public final class Scheduler {
  private Scheduler() {
  }

  public static DelayedTask schedule(int delayMillis, Runnable task) {
    return DelayedTask.start(delayMillis, task);
  }
}
