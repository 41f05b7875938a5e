package jutils.health;

/**
 * Picks threads, e.g. for a dump.
 */
public interface ThreadSelector {
  boolean accept(Thread thread);
}
