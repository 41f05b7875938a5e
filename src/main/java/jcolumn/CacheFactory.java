package jcolumn;

/**
 * Marks a profit and loss column whose values are computed from cached position data.
 */
public interface CacheFactory {
}
