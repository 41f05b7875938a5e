package norveza.order;

import jclient.Order;

/**
 * A click trader order about to go out or changed, as its listeners are told of it.
 */
public class OrderEvent {

    private final Order order;
    private final long timestamp;

    public OrderEvent(Order order) {
        this.order = order;
        this.timestamp = System.currentTimeMillis();
    }

    public Order getOrder() {
        return order;
    }

    /** When the event happened, in milliseconds. */
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + order + "]";
    }
}
