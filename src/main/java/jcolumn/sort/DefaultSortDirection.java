package jcolumn.sort;

/**
 * A column that chooses the direction of its first sort.
 */
public interface DefaultSortDirection {

    boolean isAscendingByDefault();
}
