package twslaunch.jutils.thread;

import java.awt.event.ActionListener;

/**
 * Timers of the Swing event thread.
 */
public final class Timers {
  private Timers() {
  }

  /** A timer calling the listener every period once started. */
  public static RepeatingTimer create(int periodMillis, ActionListener listener) {
    return new RepeatingTimer(periodMillis, listener);
  }

  /** A task that runs once the delay after it is started. */
  public static DelayedTask schedule(int delayMillis, Runnable task) {
    return DelayedTask.create(delayMillis, task);
  }

  /** Runs the task once after the delay. */
  public static void runAfter(int delayMillis, Runnable task) {
    DelayedTask.start(delayMillis, task);
  }
}
