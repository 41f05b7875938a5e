package jalrotor.models;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Ready-made callbacks and wrappers around callbacks.
 */
public final class Callbacks {
  private static final Logger LOG = LogManager.getLogger(Callbacks.class);

  private Callbacks() {
  }

  /** A callback that drops the value. */
  public static <T> Callback<T> empty() {
    return value -> { };
  }

  /** A callback that hands each value to all the callbacks later added to it. */
  public static <T> CompositeCallback<T> composite() {
    return new CompositeCallback<>();
  }

  /** Guards a callback: a missing one drops the value, and a failure is logged, not thrown back. */
  public static <T> Callback<T> wrap(Callback<T> callback) {
    if (callback == null) {
      return empty();
    }
    return new Callback<T>() {
      @Override
      public void execute(T value) {
        try {
          callback.execute(value);
        } catch (RuntimeException e) {
          LOG.error("Callback failed", e);
        }
      }

      @Override
      public void dispose() {
        callback.dispose();
      }
    };
  }

  /** Hands the value over on the Swing event thread. */
  public static <T> Callback<T> of(Callback<T> callback) {
    Callback<T> safe = wrap(callback);
    return value -> {
      if (SwingUtilities.isEventDispatchThread()) {
        safe.execute(value);
      } else {
        SwingUtilities.invokeLater(() -> safe.execute(value));
      }
    };
  }

  /** For a listener that updates the screen: each value is handed over on the Swing event thread. */
  public static <T> Callback<T> forListener(Callback<T> callback) {
    return of(callback);
  }

  /** For the answer to one request: only the first value is handed over, on the Swing event thread. */
  public static <T> Callback<T> forRequest(Callback<T> callback) {
    Callback<T> onEdt = of(callback);
    AtomicBoolean done = new AtomicBoolean();
    return value -> {
      if (done.compareAndSet(false, true)) {
        onEdt.execute(value);
      }
    };
  }
}
