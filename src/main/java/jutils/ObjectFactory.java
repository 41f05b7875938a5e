package jutils;

/**
 * Makes new objects of a kind.
 */
@FunctionalInterface
public interface ObjectFactory<T> {
  T create();
}
