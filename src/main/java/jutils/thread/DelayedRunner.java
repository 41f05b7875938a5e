package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * A named task run on the Swing event thread a delay after each refresh.
 */
public class DelayedRunner extends DelayedTask {
  private final String name;

  public DelayedRunner(String name, int delayMillis, Runnable task) {
    super(delayMillis, task, false);
    this.name = name;
  }

  /** Runs the task a delay from now. */
  public void refresh() {
    start();
  }

  @Override
  public String toString() {
    return name;
  }
}
