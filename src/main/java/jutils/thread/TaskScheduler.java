package jutils.thread;

import javax.swing.Timer;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Work run on the Swing event thread a delay after it was last scheduled; a subclass gives the
 * work in {@link #run}. Also makes delayed and repeating tasks.
 */
public abstract class TaskScheduler implements Runnable {
  private final Timer timer;

  protected TaskScheduler(int delayMillis) {
    timer = new Timer(Math.max(0, delayMillis), e -> run());
    timer.setRepeats(false);
  }

  /** Runs {@link #run} a delay from now; a waiting run moves. */
  public void schedule() {
    timer.restart();
  }

  public void cancel() {
    timer.stop();
  }

  /** A task started at once: it runs after the delay. */
  public static DelayedTask schedule(int delayMillis, Runnable task) {
    return DelayedTask.start(delayMillis, task);
  }

  /** A task that runs first after the initial delay and then every period, until cancelled. */
  public static DelayedTask scheduleRepeating(int initialMillis, int periodMillis, Runnable task) {
    DelayedTask t = DelayedTask.scheduleRepeating(periodMillis, task);
    t.setDelays(initialMillis, periodMillis);
    t.start();
    return t;
  }
}
