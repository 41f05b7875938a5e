package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * A task run on the Swing event thread every period once started, until destroyed.
 */
public class PeriodicTask extends DelayedTask {
  protected PeriodicTask(int periodMillis, Runnable task) {
    super(periodMillis, task, true);
  }

  public static PeriodicTask create(int periodMillis, Runnable task) {
    return new PeriodicTask(periodMillis, task);
  }
}
