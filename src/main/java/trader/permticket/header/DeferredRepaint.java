package trader.permticket.header;

import veldaren.table.sparse.SparseTable;

/**
 * Run after a render pass of a header column whose cell needs another size: the table computes
 * its sizes anew and lays itself out, so the cell gets the size it asked for.
 */
class DeferredRepaint implements Runnable {

    private final InteractivePositionGroupColumn column;
    private final SparseTable table;

    DeferredRepaint(InteractivePositionGroupColumn column, SparseTable table) {
        this.column = column;
        this.table = table;
    }

    @Override
    public void run() {
        // a column no longer in the table's layout needs no new size
        if (!table.isReady() || table.getDataModel().indexOf(column) < 0) {
            return;
        }
        table.recomputeSizes();
        table.relayout();
        table.repaint();
    }
}
