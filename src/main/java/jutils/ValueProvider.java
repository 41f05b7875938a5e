package jutils;

/**
 * Gives a value on demand.
 */
public interface ValueProvider<T> {
  T get();
}
