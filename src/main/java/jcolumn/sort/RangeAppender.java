/*
 * Receives one range of table rows per call and appends that range to the shared group row list in
 * sorted form. The sorting itself is done by the listener's sortRange, using the column,
 * comparator, maps and request this appender was built with. Every call appends to the same list,
 * so the list grows in the order the ranges are consumed.
 */
package jcolumn.sort;

import java.util.Comparator;
import java.util.Map;

import jclient.OrderRow;
import jclient.RowList;
import jclient.record.SpreadCalculator;

import jcolumn.Column;

class RangeAppender implements RangeConsumer {

    final jtable.basic.RowCollection table;

    final RowList groupRows;

    final Column column;

    final Comparator comparator;

    final Map valueMap;

    final Map groupMap;

    final SpreadCalculator request;

    final JournalEditorListener context;

    RangeAppender(JournalEditorListener tableScrollListener, jtable.basic.RowCollection vector, RowList int2NaturalIntegerFunction, Column jColumn,
                  Comparator comparator, Map closedSymbols, Map groups,
                  SpreadCalculator request) {
        this.context = tableScrollListener;
        this.table = vector;
        this.groupRows = int2NaturalIntegerFunction;
        this.column = jColumn;
        this.comparator = comparator;
        this.valueMap = closedSymbols;
        this.groupMap = groups;
        this.request = request;
    }

    @Override
    public void consumeRange(int start, int end) {
        int dummyValue = ((SnapshotSortableTickerColumn.guardFlag()));
        int status = 0;
        // A negative start means there is no leading row to inspect.
        if (start >= 0) {
            OrderRow row = (OrderRow) this.table.get(start);
            status = row.getStatus();
            // Status becomes a flag here: 1 for an ordinary first row and 0 for a row in state 8.
            status = dummyValue == 0 ? (status != 8 ? 1 : 0)
                    : status;
            if (dummyValue == 0) {
                if (status == 0) {
                    this.groupRows.add(row);
                }
            }
        }
        RowList map = this.groupRows;
        JournalEditorListener tableScrollListener = this.context;
        jtable.basic.RowCollection vector = this.table;
        Column jColumn = this.column;
        Comparator comparator = this.comparator;
        // a leading row in state 8 is added as is and the range after it is sorted
        status = dummyValue == 0 ? (status == 0 ? 1 : 0)
                : status;
        // The sort begins at start plus the flipped status; with a negative start no row is read,
        // status goes from 0 to 1, and the sort begins at start + 1, so -1 yields 0.
        map.addAll(tableScrollListener.sortRange(vector, jColumn, comparator,
                start + status, end, this.valueMap, this.groupMap,
                this.request));
    }
}
