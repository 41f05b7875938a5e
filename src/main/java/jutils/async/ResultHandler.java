package jutils.async;

/**
 * Takes the result of a request.
 */
@FunctionalInterface
public interface ResultHandler<T> {
  void handle(T result);
}
