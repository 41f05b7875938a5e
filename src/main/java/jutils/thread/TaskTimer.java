package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * A task run on the Swing event thread a delay after it was last started.
 */
public class TaskTimer extends DelayedTask {
  protected TaskTimer(int delayMillis, Runnable task) {
    super(delayMillis, task, false);
  }

  public static TaskTimer create(int delayMillis, Runnable task) {
    return new TaskTimer(delayMillis, task);
  }
}
