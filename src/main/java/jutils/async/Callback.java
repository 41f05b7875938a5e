package jutils.async;

/**
 * Receives the result of work done elsewhere: {@link #onSuccess} with the result, or
 * {@link #onFailure} with what went wrong.
 */
public interface Callback<T> {
  void onSuccess(T result);

  void onFailure(Throwable error);

  /** Hands the result to {@link #onSuccess}. */
  default void done(T result) {
    onSuccess(result);
  }

  default void onDone(T result) {
    onSuccess(result);
  }

  /** Hands the error to {@link #onFailure}. */
  default void fail(Throwable error) {
    onFailure(error);
  }
}
