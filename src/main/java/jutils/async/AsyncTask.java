package jutils.async;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

/**
 * Work done off the Swing event thread: {@link #run} calls {@link #doInBackground} and then
 * {@link #done} on the event thread, unless the task was cancelled first. A subclass may instead
 * override {@link #run} itself.
 * <p>
 * A task that produces a result hands it to {@link #complete(Object)}, or its error to
 * {@link #fail(Throwable)}; callbacks registered with {@link #addCallback(Callback)} receive it,
 * also when they are registered after the task finished.
 *
 * @param <T> the type of the result; tasks without a result use the raw type
 */
public abstract class AsyncTask<T> implements Runnable {
  private final AtomicBoolean cancelled = new AtomicBoolean();
  private final List<Callback<T>> callbacks = new CopyOnWriteArrayList<>();
  private volatile boolean finished;
  private volatile T result;
  private volatile Throwable error;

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

  // ---- result

  /** Ends the task with the result and hands it to the callbacks; later calls are ignored. */
  protected void complete(T value) {
    synchronized (this) {
      if (finished) {
        return;
      }
      result = value;
      finished = true;
    }
    for (Callback<T> cb : callbacks) {
      cb.onSuccess(value);
    }
  }

  /** Ends the task with the error and hands it to the callbacks; later calls are ignored. */
  protected void fail(Throwable cause) {
    synchronized (this) {
      if (finished) {
        return;
      }
      error = cause;
      finished = true;
    }
    for (Callback<T> cb : callbacks) {
      cb.onFailure(cause);
    }
  }

  /** Whether the task ended with a result or an error. */
  public boolean isComplete() {
    return finished;
  }

  /** The result, or null while there is none (or the task failed). */
  public T getResult() {
    return result;
  }

  /** The error the task failed with, or null. */
  public Throwable getError() {
    return error;
  }

  /**
   * Registers a callback for the outcome. When the task has already ended, the callback is told
   * at once on the calling thread.
   */
  public void addCallback(Callback<T> callback) {
    if (callback == null) {
      return;
    }
    boolean ended;
    synchronized (this) {
      ended = finished;
      if (!ended) {
        callbacks.add(callback);
      }
    }
    if (ended) {
      if (error != null) {
        callback.onFailure(error);
      } else {
        callback.onSuccess(result);
      }
    }
  }

  public void removeCallback(Callback<T> callback) {
    callbacks.remove(callback);
  }

  /** Drops the registered callbacks, e.g. once the outcome was delivered. */
  protected void release() {
    callbacks.clear();
  }
}
