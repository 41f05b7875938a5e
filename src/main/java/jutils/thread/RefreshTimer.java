package jutils.thread;

/**
 * A throttle of work on the Swing event thread: at most one run per period (see {@link Throttle}).
 */
public class RefreshTimer extends Throttle {
  protected RefreshTimer(int periodMillis, Runnable task) {
    super(periodMillis, task);
  }

  public static RefreshTimer create(int periodMillis, Runnable task) {
    return new RefreshTimer(periodMillis, task);
  }

  /** Asks for a run at the end of the current wait. */
  @Override
  public void trigger() {
    request();
  }
}
