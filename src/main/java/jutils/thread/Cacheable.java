package jutils.thread;

/**
 * A value kept in a cache, ordered by its comparable form.
 */
public interface Cacheable {
  @SuppressWarnings("rawtypes")
  Comparable asComparable();
}
