package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * A task run on the Swing event thread a delay after it was last restarted.
 */
public class RestartableTimer extends DelayedTask {
  protected RestartableTimer(int delayMillis, Runnable task) {
    super(delayMillis, task, false);
  }

  public static RestartableTimer create(int delayMillis, Runnable task) {
    return new RestartableTimer(delayMillis, task);
  }
}
