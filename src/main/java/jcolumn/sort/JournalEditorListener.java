package jcolumn.sort;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

import jclient.OrderRow;
import jclient.record.SpreadCalculator;

import jcolumn.Column;

import jtable.basic.RowCollection;

/**
 * The sorter the range and comparator helpers of a sort run work for: it reads rows of the table
 * and sorts the ranges they hand it.
 */
interface JournalEditorListener {

    /** The row at the index of the table, null when there is none. */
    OrderRow rowAt(RowCollection table, int index);

    /** Whether the row is sorted by its record key rather than with its group. */
    boolean isKeyedRow(OrderRow row);

    /** The rows from start to end sorted by the column's comparator, with the run's maps. */
    Collection<OrderRow> sortRange(RowCollection table, Column column, Comparator comparator, int start, int end,
            Map valueMap, Map groupMap, SpreadCalculator request);
}
