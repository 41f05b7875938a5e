package twslaunch.jutils.thread;

import org.apache.logging.log4j.LogManager;

/**
 * Runs a task on its own thread every interval, from start until stop.
 */
public class PeriodicTask {
  private final long intervalMillis;
  private final Runnable task;
  private final Thread thread;
  private volatile boolean running = true;

  public PeriodicTask(long intervalMillis, Runnable task, String name) {
    this.intervalMillis = Math.max(1, intervalMillis);
    this.task = task;
    this.thread = new Thread(this::loop, name);
  }

  private void loop() {
    while (running) {
      try {
        Thread.sleep(intervalMillis);
      } catch (InterruptedException e) {
        return;
      }
      if (running) {
        try {
          task.run();
        } catch (RuntimeException e) {
          LogManager.getLogger(PeriodicTask.class).error("Periodic task failed: {}", task, e);
        }
      }
    }
  }

  /** Whether the thread may end with the client while running (call before start). */
  public void setDaemon(boolean daemon) {
    thread.setDaemon(daemon);
  }

  public void start() {
    thread.start();
  }

  /** Stops after the current run. */
  public void stop() {
    running = false;
    thread.interrupt();
  }
}
