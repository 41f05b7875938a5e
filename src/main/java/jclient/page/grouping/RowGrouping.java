package jclient.page.grouping;

import jclient.Contract2;
import jclient.OrderRow;
import jtable.row.RowGroup;

/**
 * How a page groups its rows: its options, and the group a row falls in when the row has no
 * group of its own.
 */
public interface RowGrouping extends ITotalRowFactory {

    /** The group of the row, worked out from its contract; null when it falls in none. */
    RowGroup computeGroupKey( OrderRow row, Contract2 contract);
}
