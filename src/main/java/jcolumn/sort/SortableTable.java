package jcolumn.sort;

/**
 * A table that sorts its own rows when a column asks for it.
 */
public interface SortableTable {

    /** Puts the rows in the order of the table's current sort. */
    void sort();

    /** Whether the table lets comparators of the factory sort it. */
    boolean sortingAllowed(ComparatorFactory factory);

    /** Whether the table can be sorted at all. */
    boolean sortingPossible();
}
