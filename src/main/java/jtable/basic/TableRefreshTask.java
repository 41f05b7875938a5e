/*
 * Clears the table's pending-refresh flag, reports rows 0 to getRowCount() - 1 as updated, then
 * flushes EventBus.INSTANCE.
 */
package jtable.basic;

import jutils.EventBus;

class TableRefreshTask implements Runnable {
    final CellContext table;

    TableRefreshTask(CellContext table) {
        this.table = table;
    }

    @Override
    public void run() {
        CellContext.refreshPending(table).set(false);

        table.fireTableRowsUpdated(0, table.getRowCount() - 1);
        EventBus.INSTANCE.flush();
    }
}
