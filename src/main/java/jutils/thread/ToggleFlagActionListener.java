package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Starts tasks on the Swing event thread: once after the first delay, and then every period when
 * repeating.
 */
public final class ToggleFlagActionListener {
  private ToggleFlagActionListener() {
  }

  public static DelayedTask schedule(int firstDelayMillis, boolean repeating, int periodMillis, Runnable task) {
    DelayedTask t = repeating ? DelayedTask.scheduleRepeating(periodMillis, task) : DelayedTask.create(firstDelayMillis, task);
    t.setDelays(firstDelayMillis, periodMillis);
    t.start();
    return t;
  }
}
