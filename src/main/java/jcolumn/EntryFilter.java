package jcolumn;

/**
 * Picks the columns of a layout that a step applies to.
 */
interface EntryFilter {

    /** True when the column is one this filter keeps. */
    boolean accepts(Column column);
}
