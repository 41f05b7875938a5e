package jalrotor.models;

/**
 * Receives a value once it is ready, now or later, on whatever thread produced it.
 */
public interface Callback<T> {
  void execute(T value);

  /** Lets go of what the callback holds once it is no longer wanted. */
  default void dispose() {
  }
}
