package jutils;

/**
 * A value in an order that can tell its distance to another value of its kind, so the nearest
 * one can be found.
 *
 * @param <T> the kind of value
 * @param <D> the distance
 */
public interface TransparentPanelFactory<T, D extends Number & Comparable<D>> extends Comparable<T> {
  /** The distance from this value to the other, never negative. */
  D distanceTo(T other);
}
