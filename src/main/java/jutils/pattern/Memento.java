package jutils.pattern;

/**
 * Saves part of an object's state and puts it back later.
 */
public interface Memento<T> {
  void save(T target);

  void restore(T target);
}
