package jutils.thread;

/**
 * Runs a task on the Swing event thread at most once per period: triggers during a wait are
 * folded into the waiting run.
 */
public class ThrottledRunner extends ThrottledTask {
  protected ThrottledRunner(int periodMillis, Runnable task) {
    super(periodMillis, task);
  }

  public static ThrottledRunner create(int periodMillis, Runnable task) {
    return new ThrottledRunner(periodMillis, task);
  }

  /** Asks for a run at the end of the current wait (or a new one). */
  @Override
  public void trigger() {
    schedule();
  }
}
