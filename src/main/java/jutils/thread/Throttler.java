package jutils.thread;

/**
 * A task run on the Swing event thread at most once per period (see {@link ThrottledTask}).
 */
public class Throttler extends ThrottledTask {
  protected Throttler(int periodMillis, Runnable task) {
    super(periodMillis, task);
  }

  public static Throttler create(int periodMillis, Runnable task) {
    return new Throttler(periodMillis, task);
  }
}
