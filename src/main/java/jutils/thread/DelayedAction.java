package jutils.thread;

/**
 * An action run on the Swing event thread at most once per delay however often scheduled
 * (see {@link ThrottledTask}).
 */
public class DelayedAction extends ThrottledTask {
  protected DelayedAction(int delayMillis, Runnable task) {
    super(delayMillis, task);
  }

  public static DelayedAction create(int delayMillis, Runnable task) {
    return new DelayedAction(delayMillis, task);
  }
}
