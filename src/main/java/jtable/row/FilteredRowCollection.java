package jtable.row;

import java.util.List;

import jclient.OrderRow;

import jtable.basic.RowCollection;

/**
 * A row collection that shows only the rows passing its filter and hands out that filtered list
 * directly, without copying.
 */
public interface FilteredRowCollection extends RowCollection<OrderRow> {

    /** The rows that pass the filter, in display order. */
    List<OrderRow> getRows();
}
