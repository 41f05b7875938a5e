package jutils.async;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

/**
 * Work done off the Swing event thread: {@link #run} calls {@link #doInBackground} and then
 * {@link #done} on the event thread, unless the task was cancelled first. A subclass may instead
 * override {@link #run} itself.
 */
public abstract class AsyncTask implements Runnable {
  private final AtomicBoolean cancelled = new AtomicBoolean();

  @Override
  public void run() {
    if (cancelled.get()) {
      return;
    }
    doInBackground();
    if (!cancelled.get()) {
      SwingUtilities.invokeLater(() -> {
        if (!cancelled.get()) {
          done();
        }
      });
    }
  }

  /** The work; runs on the calling thread. */
  protected void doInBackground() {
  }

  /** Runs on the event thread after the work. */
  public void done() {
  }

  /** Stops the task before it runs (or before done runs); false when it was cancelled already. */
  public boolean cancel() {
    return cancelled.compareAndSet(false, true);
  }

  public boolean isCancelled() {
    return cancelled.get();
  }
}
