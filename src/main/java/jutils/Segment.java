package jutils;

/**
 * The stretch between two points of a series; the ends may be null where the series stops, and
 * are the same object for a single point.
 */
public interface Segment<T> {
  T getStart();

  T getEnd();
}
