package jutils.thread;

/**
 * Work kept by a key, e.g. so that one request runs per key.
 */
public interface KeyedThread {
  @SuppressWarnings("rawtypes")
  Comparable getKey();
}
