package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * A task run on the Swing event thread at most once per period: scheduling while a run waits
 * does not move it.
 */
public class ThrottledTask extends DelayedTask {
  protected ThrottledTask(int periodMillis, Runnable task) {
    super(periodMillis, task, false);
  }

  public static ThrottledTask create(int periodMillis, Runnable task) {
    return new ThrottledTask(periodMillis, task);
  }

  /** Asks for a run at the end of the current wait (or a new one). */
  @Override
  public void schedule() {
    if (!isPending()) {
      start();
    }
  }
}
