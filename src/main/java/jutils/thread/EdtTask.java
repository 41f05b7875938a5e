package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * A task run on the Swing event thread a delay after it was last (re)started.
 */
public class EdtTask extends DelayedTask {
  protected EdtTask(int delayMillis, Runnable task) {
    super(delayMillis, task, false);
  }

  public static EdtTask create(int delayMillis, Runnable task) {
    return new EdtTask(delayMillis, task);
  }
}
