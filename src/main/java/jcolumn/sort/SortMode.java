package jcolumn.sort;

/**
 * How a sort request treats the current order: the column's default sort, or the standard
 * ascending/descending sort.
 */
public enum SortMode {
    DEFAULT,
    STANDARD
}
