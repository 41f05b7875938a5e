package jcolumn.sort;

import java.util.Comparator;

import jclient.OrderRow;

/**
 * Comparator a column supplies for sorting its rows.
 */
public interface SortComparator extends Comparator<OrderRow> {

    /** Whether the rows are sorted in ascending order; true unless the sort says otherwise. */
    default boolean isAscending() {
        return true;
    }
}
