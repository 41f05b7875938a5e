package trader.order.confirm;

import jclient.Order;

/**
 * An order of a batch waiting in the confirmation queue, with the time it was queued.
 */
public class PendingOrder {

    private final Order order;
    private final long queuedAt = System.currentTimeMillis();

    public PendingOrder(Order order) {
        if (order == null) {
            throw new IllegalArgumentException("no order");
        }
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }

    /** When the order was queued, in epoch milliseconds. */
    public long getQueuedAt() {
        return queuedAt;
    }

    /** Two entries are equal when they hold the same order. */
    @Override
    public boolean equals(Object o) {
        return o instanceof PendingOrder && ((PendingOrder) o).order == order;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(order);
    }

    @Override
    public String toString() {
        return String.valueOf(order);
    }
}
