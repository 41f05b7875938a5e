/*
 * Runs when an order made through a tickets panel gets its result; a success adds the order to the
 * orders table and selects it.
 */
package feature.blotter.tickets;

import javax.swing.SwingUtilities;

import feature.blotter.BlotterContext2;

import jclient.Order;

import trader.order.OrderOptions;
import trader.order.OrderResult;

/** What a tickets panel does with the orders made through it: their rows are brought into view. */
class TicketsOrderOptions implements OrderOptions {

    private final BlotterTicketsPanel panel;

    TicketsOrderOptions(BlotterTicketsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onOrderCreated(Order order, OrderResult result) {
        // A null order or result, or a failure, changes nothing.
        if (order == null || result == null || !result.isSuccess()) {
            return;
        }
        // The table is changed on the event thread, and the orders panel is checked again there.
        SwingUtilities.invokeLater(() -> {
            BlotterContext2 orders = panel.getOrdersPanel();
            if (orders != null) {
                orders.getTableModel().appendOrder(order);
                orders.getSelection().select(order);
            }
        });
    }
}
