package jcolumn.sort;

/**
 * Sort state of a column: not sorted, or sorted in one direction.
 */
public enum SortOrder {
    UNSORTED,
    ASCENDING,
    DESCENDING
}
