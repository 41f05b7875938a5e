package jutils;

/**
 * Takes the result of a request.
 */
@FunctionalInterface
public interface ResultCallback<T> {
  void onResult(T result);
}
