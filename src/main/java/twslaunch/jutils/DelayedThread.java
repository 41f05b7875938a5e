/*
 * Waits out the delay on its own daemon thread, then runs the task once; a daemon thread does not
 * keep the JVM running.
 */
package twslaunch.jutils;

import org.apache.logging.log4j.LogManager;

/**
 * A named daemon thread that runs its task once a delay has passed.
 */
public class DelayedThread extends Thread {
  private final long delayMillis;
  private final Runnable task;

  public DelayedThread(String name, long delayMillis, Runnable task) {
    super(name);
    this.delayMillis = delayMillis;
    this.task = task;
    setDaemon(true);
  }

  @Override
  public void run() {
    try {
      // A zero or negative delay runs the task at once.
      if (delayMillis > 0) {
        Thread.sleep(delayMillis);
      }
    } catch (InterruptedException e) {
      LogManager.getLogger(DelayedThread.class).debug("{} interrupted before its task ran", getName());
      // Restores the interrupt flag; the task is then skipped.
      Thread.currentThread().interrupt();
      return;
    }
    task.run();
  }
}
