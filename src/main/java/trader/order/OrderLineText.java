package trader.order;

import feature.details.order.components.OrderLineFormat;

import jclient.Order;

/**
 * The one-line text of an order as a confirmation shows it, taken from a snapshot of the order so
 * that the line does not change while the user reads it.
 */
public final class OrderLineText {

    private OrderLineText() {
    }

    /**
     * The line of the snapshot in the format, led by the order's own side word; the live order is
     * described when there is no snapshot.
     */
    public static String format(Order order, Order snapshot, OrderLineFormat format) {
        Order source = Order.isEmpty(snapshot) ? order : snapshot;
        if (Order.isEmpty(source)) {
            return "";
        }
        return format == OrderLineFormat.LONG ? source.getDescription(true) : source.describe();
    }
}
