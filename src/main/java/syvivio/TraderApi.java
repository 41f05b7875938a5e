package syvivio;

import jclient.Order;

/**
 * The trading interface of one order: which changes this session may make to it.
 */
public class TraderApi {

    /** Gives the trading interface of an order. */
    @FunctionalInterface
    public interface Provider {
        TraderApi getTraderApi(Order order);
    }

    private final Order order;

    public TraderApi(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }

    /**
     * Whether the order may be changed: it is open, not locked and not read-only. A forced change
     * needs the order to be open only.
     */
    public boolean canModify(boolean force) {
        if (Order.isNull(order)) {
            return false;
        }
        return force ? !order.isFinal() : order.isModifiable();
    }
}
