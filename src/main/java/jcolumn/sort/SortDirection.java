package jcolumn.sort;

/**
 * Sort order of a column.
 */
public enum SortDirection {
    ASCENDING,
    DESCENDING;

    /** The comparison result for this direction: unchanged ascending, negated descending. */
    public int result(int comparison) {
        return this == ASCENDING ? comparison : -comparison;
    }

    public boolean isAscending() {
        return this == ASCENDING;
    }

    public SortDirection reverse() {
        return this == ASCENDING ? DESCENDING : ASCENDING;
    }
}
