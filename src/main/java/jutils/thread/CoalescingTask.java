package jutils.thread;

/**
 * Work run on the Swing event thread once per period however often it is scheduled (see
 * {@link ThrottledTask}).
 */
public class CoalescingTask extends ThrottledTask {
  protected CoalescingTask(int periodMillis, Runnable task) {
    super(periodMillis, task);
  }

  public static CoalescingTask create(int periodMillis, Runnable task) {
    return new CoalescingTask(periodMillis, task);
  }
}
