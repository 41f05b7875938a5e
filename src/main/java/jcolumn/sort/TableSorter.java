package jcolumn.sort;

/**
 * Keeps the rows of a page's table in sorted order.
 */
public interface TableSorter {
}
