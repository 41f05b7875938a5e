package jcolumn;

import jclient.OrderRow;

import jcolumn.sort.SortComparator;

/**
 * Sorts the private locate column by each row's locate value; rows without one come last.
 */
class LocateComparator implements SortComparator {

    @Override
    public int compare(OrderRow row1, OrderRow row2) {
        return Double.compare(PrivateLocateColumn.locateSortValue(row1), PrivateLocateColumn.locateSortValue(row2));
    }
}
