package trader.permticket.interactivebidask;

import veldaren.table.sparse.SparseTable;

/**
 * Lays the ticket's table out again after the column's size changed; clears the column's
 * pending-layout flag, so the next size change can queue another refresh.
 */
class PendingRefresh implements Runnable {
    private final InteractiveBidAskGroupColumn column;
    private final SparseTable table;

    PendingRefresh(InteractiveBidAskGroupColumn column, SparseTable table) {
        this.column = column;
        this.table = table;
    }

    @Override
    public void run() {
        InteractiveBidAskGroupColumn.getLayoutPending(column).set(false);
        table.relayout();
        table.repaint();
    }
}
