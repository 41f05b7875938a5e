package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Runs a task on the Swing event thread once things have been quiet for the delay: each trigger
 * starts the wait over.
 */
public class Debouncer extends DelayedTask {
  protected Debouncer(int delayMillis, Runnable task) {
    super(delayMillis, task, false);
  }

  public static Debouncer create(int delayMillis, Runnable task) {
    return new Debouncer(delayMillis, task);
  }

  /** Starts the wait over. */
  @Override
  public void trigger() {
    start();
  }
}
