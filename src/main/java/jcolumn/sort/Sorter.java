package jcolumn.sort;

/**
 * Something that puts the rows of a table in order.
 */
public interface Sorter {

    /** Sorts the rows by the current sort. */
    void applySort();
}
