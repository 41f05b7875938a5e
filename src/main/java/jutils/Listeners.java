package jutils;

/**
 * Wraps listeners so a failing one does not stop the others.
 */
public final class Listeners {
  private Listeners() {
  }

  /** A listener that hands each value to the given one and logs what it throws. */
  public static <T> Listener<T> wrap(Listener<T> listener) {
    return new Listener<T>() {
      @Override
      public void onStateChanged(T value) {
        try {
          listener.onStateChanged(value);
        } catch (RuntimeException e) {
          StringUtils.logError("Listener failed: " + listener, e);
        }
      }
    };
  }
}
