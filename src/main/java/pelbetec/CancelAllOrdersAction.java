/*
 * Walks every row of the rebalance panel and sends a standard cancel through the session's order
 * router for each row whose order is still working.
 */
package pelbetec;

import java.awt.Component;

import jclient.ClientContext;
import jclient.Order;

import trader.order.OrderKind;
import trader.rebalance.portfolio.RebalancePanel;

/** Cancels every working order the rows of the rebalance table hold. */
public class CancelAllOrdersAction extends RebalanceTableAction {
    public static final String NAME = "Cancel_All_Orders";

    public CancelAllOrdersAction() {
        super(NAME);
    }

    @Override
    void apply(ClientContext context, RebalancePanel panel, Component component) {
        forEachRow(panel, row -> {
            Order order = row.getOrder();
            // Rows without an order, or whose order is no longer working, are skipped.
            if (order != null && order.isWorking()) {
                context.getOrderRouter().cancel(order, OrderKind.STANDARD);
            }
        });
    }
}
