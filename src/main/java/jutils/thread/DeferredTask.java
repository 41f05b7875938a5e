package jutils.thread;

/**
 * A task run on the Swing event thread once triggers have stopped for the delay (see {@link Debouncer}).
 */
public class DeferredTask extends Debouncer {
  public DeferredTask(int delayMillis, Runnable task) {
    super(delayMillis, task);
  }
}
