package jutils.health;

/**
 * Picks threads, e.g. for a dump.
 */
public interface PositionEntry {
  boolean accept(Thread thread);
}
