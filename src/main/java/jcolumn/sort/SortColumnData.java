package jcolumn.sort;

/**
 * What a comparator may ask of the sort it serves: its direction.
 */
public interface SortColumnData {

    boolean isAscending();
}
