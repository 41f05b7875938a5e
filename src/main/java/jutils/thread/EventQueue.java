package jutils.thread;

/**
 * Events posted from any thread, handled in batches on the Swing event thread: each event goes to
 * process, and flush runs once after each batch, e.g. to fire one change for everything the batch
 * touched.
 */
public abstract class EventQueue<T> extends EventQueue2<T> {

  /** Handles one event. */
  @Override
  public abstract void process(T event);

  /** Runs after each batch of events. */
  public abstract void flush();

  @Override
  public void onBatchEnd() {
    flush();
  }
}
