package feature.activityevent;

import jclient.Order;

/**
 * An event of an order's life other than a fill (submitted, modified, cancelled...), logged for
 * the activity notifications.
 */
public class OrderActivityEvent implements IActivityEventMessage {
    private final Order order;
    private final long time;

    public OrderActivityEvent(Order order) {
        this(order, System.currentTimeMillis());
    }

    public OrderActivityEvent(Order order, long time) {
        this.order = order;
        this.time = time;
    }

    /** The order the event happened to. */
    public Order getOrder() {
        return order;
    }

    /** When the event happened, in milliseconds. */
    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "OrderActivityEvent[" + order + " at " + time + "]";
    }
}
