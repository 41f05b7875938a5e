package twslaunch.jutils.thread;

/**
 * A task put off: it runs on the Swing event thread after the delay unless cancelled.
 */
public class Snoozer extends DelayedTask {
  protected Snoozer(int delayMillis, Runnable task) {
    super(delayMillis, task, false);
  }

  /** A task started at once: it runs after the delay. */
  public static Snoozer schedule(int delayMillis, Runnable task) {
    Snoozer s = new Snoozer(delayMillis, task);
    s.start();
    return s;
  }
}
