package jutils;

/**
 * The values around a searched one, from which the nearest is picked (either may be null).
 */
public interface Candidate<T> {
  T getLower();

  T getUpper();
}
