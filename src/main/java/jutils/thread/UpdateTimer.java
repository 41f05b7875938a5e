package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * A task run on the Swing event thread every period once started, until destroyed.
 */
public class UpdateTimer extends DelayedTask {
  protected UpdateTimer(int periodMillis, Runnable task) {
    super(periodMillis, task, true);
  }

  public static UpdateTimer create(int periodMillis, Runnable task) {
    return new UpdateTimer(periodMillis, task);
  }
}
