/*
 * Orders integer keys by the integers they map to in the shared map rather than by the keys
 * themselves.
 */
package jcolumn.sort;

import java.util.Comparator;
import java.util.Map;

class NullFirstComparator implements Comparator<Integer> {

    final Map valueMap;

    final JournalEditorListener context;

    NullFirstComparator(JournalEditorListener tableScrollListener, Map nullFirstMap) {
        this.context = tableScrollListener;
        this.valueMap = nullFirstMap;
    }

    @Override
    public int compare(Integer o1, Integer o2) {
        int dummyValue = ((SnapshotSortableTickerColumn.passFlag()));
        Integer value1 = (Integer) this.valueMap.get(o1);
        Integer value2 = (Integer) this.valueMap.get(o2);
        // An unmapped key counts as -1, so it sorts before keys mapped to 0 or more; 3 against
        // unmapped gives 3 - (-1) = 4.
        int val1 = dummyValue != 0 ? (value1 == null ? -1 : value1)
                : value1;
        int val2 = dummyValue != 0 ? (value2 == null ? -1 : value2)
                : value2;
        return val1 - val2;
    }
}
