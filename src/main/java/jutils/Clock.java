package jutils;

/**
 * The source of the current time of some data, e.g. the server's clock.
 */
@FunctionalInterface
public interface Clock {
  /** Now in milliseconds. */
  long now();
}
