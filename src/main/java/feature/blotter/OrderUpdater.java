package feature.blotter;

import java.util.function.Supplier;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.Layout;

import norrivio.attribs.blotter.BrokerNotes;

/**
 * Brings an order's change to a blotter panel: the order's row is redrawn, with the layout's
 * notes column kept up to date; an order without a row goes to the panel to be placed.
 */
class OrderUpdater {

    private final AbstractBlotterPanel panel;
    private final OrderTableModel model;
    private final OrdersPanel$OrdersTable table;
    private final Supplier<Layout> layout;

    OrderUpdater(AbstractBlotterPanel panel, OrderTableModel model, OrdersPanel$OrdersTable table, Supplier<Layout> layout) {
        this.panel = panel;
        this.model = model;
        this.table = table;
        this.layout = layout;
    }

    void update(Order order) {
        if (order == null || model.isDisposed() || AbstractBlotterPanel.isDisposedOf(panel)) {
            return;
        }
        int index = model.findRow(-1, order);
        if (index < 0) {
            AbstractBlotterPanel.updateOrderState(panel, order, false);
            return;
        }
        OrderRow row = model.getRow(index);
        row.markDirty();
        model.fireTableRowsUpdated(index, index);
        BrokerNotes.update(layout.get(), order, model);
        table.repaint();
    }
}
