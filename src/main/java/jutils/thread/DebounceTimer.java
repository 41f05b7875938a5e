package jutils.thread;

/**
 * Runs a task on the Swing event thread once triggers have stopped for the delay (see {@link Debouncer}).
 */
public class DebounceTimer extends Debouncer {
  protected DebounceTimer(int delayMillis, Runnable task) {
    super(delayMillis, task);
  }

  public static DebounceTimer create(int delayMillis, Runnable task) {
    return new DebounceTimer(delayMillis, task);
  }
}
