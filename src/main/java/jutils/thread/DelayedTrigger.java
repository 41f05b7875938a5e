package jutils.thread;

/**
 * A task run on the Swing event thread once triggers have stopped for the delay (see {@link Debouncer}).
 */
public class DelayedTrigger extends Debouncer {
  protected DelayedTrigger(int delayMillis, Runnable task) {
    super(delayMillis, task);
  }

  public static DelayedTrigger create(int delayMillis, Runnable task) {
    return new DelayedTrigger(delayMillis, task);
  }
}
