package qmor.orders;

import jutils.thread.DeferredTask;

/**
 * Refreshes an order details table a little after the order last changed, so a burst of changes
 * redraws it once.
 */
class DeferredTableRefresh extends DeferredTask {

    DeferredTableRefresh(OrderTable2 table, int delayMillis) {
        super(delayMillis, () -> refresh(table));
    }

    private static void refresh(OrderTable2 table) {
        if (table.getModel() instanceof EventTypeMapping) {
            ((EventTypeMapping) table.getModel()).fireTableDataChanged();
        }
        table.repaint();
    }
}
