package jalrotor.models;

/**
 * Guards a callback: see {@link Callbacks#wrap}.
 */
public final class CallbackWrapper {
  private CallbackWrapper() {
  }

  public static <T> Callback<T> wrap(Callback<T> callback) {
    return Callbacks.wrap(callback);
  }
}
