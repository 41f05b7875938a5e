package norveza.order;

import jclient.Order;

/**
 * The click trader cancelled an order, or dropped the targets of a main order.
 */
public class CancelEvent extends OrderEvent {

    public CancelEvent(Order order) {
        super(order);
    }
}
