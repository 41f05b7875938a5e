package twslaunch.jutils.thread;

/**
 * The timer of a snapshot request: runs its task on the Swing event thread after the delay unless
 * cancelled.
 */
public class SnapshotTimer extends DelayedTask {
  public SnapshotTimer(int delayMillis, Runnable task) {
    super(delayMillis, task, false);
  }
}
