package jclient;

import syvivio.IbTypes;

/**
 * The order types orders may use, by the exchange they are routed to.
 */
public class OrderTypeRegistry {

    /** The order types the order may use when routed to the exchange; none without an order. */
    public IbTypes getTypes( Order order, String exchange) {
        return order == null ? IbTypes.EMPTY : order.sessionFor( exchange);
    }
}
