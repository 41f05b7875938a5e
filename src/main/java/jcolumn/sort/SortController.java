package jcolumn.sort;

/**
 * Decides what a click on a table's column header does to the table's sort.
 */
public interface SortController {

    /** Whether header clicks currently change the sort. */
    boolean isActive();
}
