package jutils.pattern;

/**
 * A value that makes copies of itself, such as a list owning its items.
 */
public interface Owner<T> {

  /** A copy of this value. */
  T copy();
}
