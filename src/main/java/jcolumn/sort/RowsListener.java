package jcolumn.sort;

import jtable.basic.RowCollection;

/**
 * Is told when a sort has put a page's rows in their new order.
 */
public interface RowsListener {

    /** The rows, now in sorted order. */
    void onRowsSorted(RowCollection<?> rows);
}
