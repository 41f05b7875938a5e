/*
 * Orders rows by the integer each row id maps to in the shared map, with unmapped rows counted as
 * 32767 and ties among them settled by row id.
 */
package jcolumn.sort;

import java.util.Comparator;
import java.util.Map;

import jclient.OrderRow;

class PositionComparator implements Comparator<OrderRow> {

    final Map valueMap;

    final IndexedRowSorter context;

    PositionComparator(IndexedRowSorter indexedRowSorter, Map closedSymbols) {
        this.context = indexedRowSorter;
        this.valueMap = closedSymbols;
    }

    @Override
    public int compare(OrderRow row1, OrderRow row2) {
        Integer value1 = (Integer) this.valueMap
                .get(row1.getId());
        Integer value2 = (Integer) this.valueMap
                .get(row2.getId());
        int dummyValue = SnapshotSortableTickerColumn.guardFlag();
        // rows missing from the map sort last
        int pv1 = dummyValue == 0 ? (value1 != null ? value1
                : 32767) : value1;
        int pv2 = dummyValue == 0 ? (value2 != null ? value2
                : 32767) : value2;
        // Example: a row mapped to 4 against an unmapped one gives 4 - 32767, which is negative,
        // so the mapped row comes first; a row mapped to exactly 32767 is treated like an unmapped
        // one in the tie step, and two such rows with ids 7 and 3 give 7 - 3 = 4.
        int result = pv1 - pv2;
        if (dummyValue == 0 && result == 0) {
            // both rows missing from the map: order by row id
            result = (pv1) == 32767 ? row1.getId() - row2.getId()
                    : result;
        }
        return result;
    }
}
