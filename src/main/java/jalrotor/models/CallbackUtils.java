package jalrotor.models;

/**
 * Guards a callback: see {@link Callbacks#wrap}.
 */
public final class CallbackUtils {
  private CallbackUtils() {
  }

  public static <T> Callback<T> wrap(Callback<T> callback) {
    return Callbacks.wrap(callback);
  }
}
