package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * A delayed task of the tables: runs its callback on the Swing event thread a delay after the
 * last start (see {@link DelayedTask}).
 */
public class ClosePriceExplanationColumn extends DelayedTask {
  /** The work of the task: {@link #fire} runs when the delay is over. */
  public abstract static class Callback implements Runnable {
    public abstract void fire();

    @Override
    public final void run() {
      fire();
    }
  }

  protected ClosePriceExplanationColumn(int delayMillis, Runnable task) {
    super(delayMillis, task, false);
  }

  /** A task that waits to be started. */
  public static ClosePriceExplanationColumn create(int delayMillis, Runnable task) {
    return new ClosePriceExplanationColumn(delayMillis, task);
  }
}
