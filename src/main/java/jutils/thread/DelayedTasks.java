/*
 * Forwards the delay and task to DelayedTask.create and returns what it makes.
 */
package jutils.thread;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Makes delayed tasks.
 */
public final class DelayedTasks {
  private DelayedTasks() {
  }

  public static DelayedTask create(int delayMillis, Runnable task) {
    return DelayedTask.create(delayMillis, task);
  }
}
