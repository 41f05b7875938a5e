package jcolumn.sort;

/**
 * Something a table can be sorted by: a column, or a named sort of a page.
 */
public interface SortKey {

    /** Whether this key sorts largest first by default. */
    default boolean isDescending() {
        return false;
    }
}
