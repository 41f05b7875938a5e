package trader.permticket.interactivebidask;

import veldaren.table.sparse.SparseTable;

/** Repaints the ticket's table after the column computed a new ruler price. */
class PendingPaint implements Runnable {
    private final InteractiveBidAskGroupColumn column;
    private final SparseTable table;

    PendingPaint(InteractiveBidAskGroupColumn column, SparseTable table) {
        this.column = column;
        this.table = table;
    }

    @Override
    public void run() {
        if (column.getBidAskView() != null) {
            table.repaint();
        }
    }
}
