package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Runs a task at most once per period: the first request starts the wait, later requests during
 * it are folded into that one run.
 */
public class Throttle extends DelayedTask {
  protected Throttle(int periodMillis, Runnable task) {
    super(periodMillis, task, false);
  }

  public static Throttle create(int periodMillis, Runnable task) {
    return new Throttle(periodMillis, task);
  }

  /** Asks for a run; one is made at the end of the current wait. */
  public void request() {
    if (!isPending()) {
      start();
    }
  }

  public void dispose() {
    destroy();
  }
}
