package feature.blotter.tickets;

import javax.swing.SwingUtilities;

import jcolumn.Layout;

import jtable.layout.LayoutCallback;

/** Told when a layout was put on a tickets panel's orders table: the panel follows the new layout. */
class OrdersLayoutCallback implements LayoutCallback {

    private final BlotterTicketsPanel panel;

    OrdersLayoutCallback(BlotterTicketsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void apply(Layout layout) {
        SwingUtilities.invokeLater(() -> {
            if (panel.getOrdersPanel() != null) {
                panel.onLayoutChanged();
            }
        });
    }
}
