package jcolumn.sort;

/**
 * A table that decides itself whether it can be sorted now, and by which columns.
 */
public interface SortingTable {

    /** Whether the table can be sorted at all at the moment. */
    boolean sortingPossible();

    /** Whether the table may be sorted by the column. */
    boolean sortingAllowed(ComparatorFactory column);
}
