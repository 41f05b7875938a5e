package feature.clearing;

import java.util.List;

import jutils.StringUtils;

/**
 * Narrows the rows of a clearing picker to the entries a filter allows: a row stays when its label
 * or its clearing key matches one of the filter's items.
 */
public final class FundamentalsStateMachine {

    private FundamentalsStateMachine() {
    }

    /**
     * The rows, in their order, that match an item of the filter, together with the filter's
     * members; EMPTY when no row matches.
     */
    public static ClearingEvent resolve(ClearingEvent filter, List<ClearingItem> rows) {
        if (filter == null || rows == null || rows.isEmpty()) {
            return ClearingEvent.EMPTY;
        }
        ClearingEvent result = new ClearingEvent();
        for (ClearingItem row : rows) {
            if (row != null && matchesAny(filter, row)) {
                result.add(row);
            }
        }
        if (result.isEmpty()) {
            return ClearingEvent.EMPTY;
        }
        result.addMembers(filter.getMembers());
        return result;
    }

    private static boolean matchesAny(ClearingEvent filter, ClearingItem row) {
        for (int index = 0; index < filter.size(); ++index) {
            ClearingItem item = filter.itemAt(index);
            if (StringUtils.areEqual(item.getLabel(), row.getLabel()) || item.getKey().equals(row.getKey())) {
                return true;
            }
        }
        return false;
    }
}
