package jcolumn.sort;

/**
 * What asks for a table to be sorted again.
 */
public enum SortTrigger {
    /** A plain request, such as new data or a change of the sort column. */
    DEFAULT
}
