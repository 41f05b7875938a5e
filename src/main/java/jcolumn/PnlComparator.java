package jcolumn;

import jclient.OrderRow;

import jcolumn.sort.SortComparator;

/**
 * Sorts rows of an activity view by their profit and loss, smallest first; rows without a value
 * come last.
 */
class PnlComparator implements SortComparator {
    private final PAndLColumn column;

    PnlComparator(PAndLColumn column) {
        this.column = column;
    }

    @Override
    public int compare(OrderRow row1, OrderRow row2) {
        double pnl1 = column.getPnl(row1);
        double pnl2 = column.getPnl(row2);
        boolean missing1 = pnl1 == Double.MAX_VALUE || Double.isNaN(pnl1);
        boolean missing2 = pnl2 == Double.MAX_VALUE || Double.isNaN(pnl2);
        if (missing1 || missing2) {
            return missing1 == missing2 ? 0 : (missing1 ? 1 : -1);
        }
        return Double.compare(pnl1, pnl2);
    }
}
