package jutils.async;

/**
 * Runs the timeout task of a snapshot request on a background thread if the snapshot does not
 * arrive within the time; stopping it drops the task.
 */
public class SnapshotTimeoutTimer extends DelayedExecutor {
  public SnapshotTimeoutTimer(String name, boolean daemon) {
    super(name, daemon);
  }

  public void start(SnapshotTimeoutTask task, int timeoutMillis) {
    schedule(task, timeoutMillis);
  }

  /** Drops the waiting task (the timer can be started again). */
  @Override
  public void stop() {
    cancel();
  }
}
