package trader.common.order;

import jclient.ClientContext;
import jclient.Order;

import jtable.row.BaseRowTable;

import trader.configuration.data.TraderConfig;
import trader.order.OrderKind;

/**
 * Sends and cancels the orders of an order table: the clearing handler fills in each order's
 * clearing, and the session's order router sends it.
 */
public class OrderTableController {

    private final BaseRowTable model;
    private final ClearingHandler clearingHandler;
    private final TraderConfig config;

    public OrderTableController(BaseRowTable model, ClearingHandler clearingHandler, TraderConfig config) {
        this.model = model;
        this.clearingHandler = clearingHandler;
        this.config = config;
    }

    public BaseRowTable getModel() {
        return model;
    }

    public ClearingHandler getClearingHandler() {
        return clearingHandler;
    }

    public TraderConfig getConfig() {
        return config;
    }

    protected ClientContext session() {
        return ClientContext.getInstance();
    }

    /** Sends the order with its clearing filled in; false when the router refused it. */
    public boolean submit(Order order) {
        if (clearingHandler != null) {
            clearingHandler.applyTo(order);
        }
        return session().getOrderRouter().submit(order, null);
    }

    public boolean cancel(Order order) {
        return session().getOrderRouter().cancel(order, OrderKind.STANDARD);
    }
}
