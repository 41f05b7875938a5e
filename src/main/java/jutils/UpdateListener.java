package jutils;

/**
 * Is told the new state after an update.
 */
@FunctionalInterface
public interface UpdateListener<T> {
  void onUpdate(T state);
}
