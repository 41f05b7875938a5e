package jutils.async;

/**
 * A named background thread running tasks after a delay (see {@link TaskTimer}); a task scheduled
 * while another waits replaces it.
 */
public class DelayedExecutor extends TaskTimer {
  public DelayedExecutor(String name) {
    this(name, true);
  }

  /** An executor whose thread is a daemon thread or not (both end with the client). */
  public DelayedExecutor(String name, boolean daemon) {
    super(name, null, 0);
  }

  /** Runs the task after the delay, dropping a waiting one. */
  public void schedule(Runnable task, int delayMillis) {
    cancel();
    schedule(task, (long) delayMillis);
  }

  public void shutdown() {
    stop();
  }
}
