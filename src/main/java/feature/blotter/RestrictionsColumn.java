package feature.blotter;

import jclient.Order;

import trader.order.OrderNotice;
import trader.order.OrderOptions;
import trader.order.OrderSink;

/**
 * The order options of a blotter window's sections: an order created in one of them is shown in
 * the window's orders, and the window's warning tells the user what the order flow reports.
 */
class RestrictionsColumn implements OrderOptions {
    private final FilterPanelFactory panel;

    RestrictionsColumn(FilterPanelFactory panel) {
        this.panel = panel;
    }

    @Override
    public void onOrderCreated(Order order, OrderSink sink) {
        if (order != null && panel.accepts(order, false)) {
            panel.focusOrder(order);
        }
    }

    @Override
    public void handle(Order order, OrderNotice notice) {
        if (notice == OrderNotice.WARNING && order != null) {
            panel.showWarning(order.getDescription());
        }
    }
}
