package jutils.pattern;

/**
 * A value that makes copies of itself, such as a list owning its items.
 */
public interface Replicable<T> {

  /** A copy of this value. */
  T copy();
}
