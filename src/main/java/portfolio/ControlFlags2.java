package portfolio;

import java.awt.Rectangle;

import jclient.CustomTable;

/**
 * Brings a row just inserted into an open orders panel into view: the panel's table scrolls to
 * it. A row that is gone by the time this runs is skipped.
 */
class ControlFlags2 implements Runnable {

    final OrdersPanel panel;
    private final int row;

    ControlFlags2(OrdersPanel panel, int row) {
        this.panel = panel;
        this.row = row;
    }

    @Override
    public void run() {
        CustomTable table = panel.getTable();
        if (table == null || row < 0 || row >= table.getModel().getRowCount()) {
            return;
        }
        int viewRow = table.convertRowIndexToView(row);
        if (viewRow < 0) {
            return;
        }
        Rectangle cell = table.getCellRect(viewRow, 0, true);
        table.scrollRectToVisible(cell);
    }
}
