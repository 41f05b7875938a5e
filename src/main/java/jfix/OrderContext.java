package jfix;

import jclient.Order;

/**
 * Where an order confirmation was asked for: the order it is about and the window or tool that
 * asked (its name, e.g. "ORDER_TICKET"); either may be null.
 */
public class OrderContext {
    private final Order order;
    private final String origin;

    public OrderContext(Order order, String origin) {
        this.order = order;
        this.origin = origin;
    }

    public Order getOrder() {
        return order;
    }

    /** The name of the window or tool the confirmation was asked from. */
    public String getOrigin() {
        return origin;
    }

    @Override
    public String toString() {
        return "OrderContext[" + origin + ", " + order + "]";
    }
}
