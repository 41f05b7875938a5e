/*
 * Indexes table rows range by range: each range is filed under the id of its first row, with its
 * start index in one map and a fresh list of RowId entries in another. Rows that the listener
 * reports as keyed go into a third map under their contract key instead of into the list. Rows in
 * state 8 go nowhere.
 */
package jcolumn.sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jclient.OrderRow;
import jtable.basic.RowCollection;

class RowCollector implements RangeConsumer {

    final RowCollection table;

    final Map rowStartMap;

    final Map rowListMap;

    final Map rowIdMap;

    final JournalEditorListener context;

    RowCollector(JournalEditorListener tableScrollListener, RowCollection vector, Map integerMap, Map naturalIntegerListMap,
                 Map integerNaturalIntegerMap) {
        this.context = tableScrollListener;
        this.table = vector;
        this.rowStartMap = integerMap;
        this.rowListMap = naturalIntegerListMap;
        this.rowIdMap = integerNaturalIntegerMap;
    }

    @Override
    public void consumeRange(int start, int end) {
        int dummyValue = ((SnapshotSortableTickerColumn.guardFlag()));
        OrderRow cnr = this.context.rowAt(this.table, start);
        // A missing first row files the range under id 0; two ranges with the same first id keep
        // only the later start and list.
        int id = dummyValue == 0 ? (cnr == null ? 0 : cnr.getId())
                : cnr.getId();
        List rowIdList = new ArrayList();
        this.rowStartMap.put(id, start);
        this.rowListMap.put(id, rowIdList);
        // Indexes run from start to end - 1, and negative ones are skipped.
        for (int index = start; index < end; index++) {
            if (index >= 0) {
                OrderRow rowModel = (OrderRow) this.table.get(index);
                // rows in state 8 are skipped
                if (dummyValue == 0 && rowModel != null && rowModel.getStatus() != 8) {
                    if (this.context.isKeyedRow(rowModel)) {
                        // A later row with the same contract key replaces the earlier one.
                        this.rowIdMap.put(
                                rowModel.getContract().getKey(),
                                rowModel);
                    } else {
                        rowIdList.add(new RowId(
                                rowModel));
                    }
                }
            }
            if (dummyValue != 0) {
                break;
            }
        }
    }
}
