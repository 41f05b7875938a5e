package jutils.async;

/**
 * A {@link Callback} that can also be handed the result through {@link #onResult}.
 */
public interface ResultCallback<T> extends Callback<T> {
  default void onResult(T result) {
    onSuccess(result);
  }
}
