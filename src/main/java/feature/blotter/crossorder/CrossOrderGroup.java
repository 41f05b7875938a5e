package feature.blotter.crossorder;

import java.util.List;

import jclient.Order;

/**
 * Group of cross orders with long prices and a settable timestamp.
 */
public interface CrossOrderGroup {

    List<Order> getOrders();

    void setTimestamp( long timestamp );

    long getBestPrice();

    long getPrice();

    /** Makes the order of the id the group's cross parent; Long.MAX_VALUE clears it. */
    void updateCrossParent( long parentId );

    /** The lowest sequence number of the group's orders; Long.MAX_VALUE for a group without orders. */
    default long getMinSequence() {
        long min = Long.MAX_VALUE;
        List<Order> orders = getOrders();
        if (orders != null) {
            for (Order order : orders) {
                if (order != null) {
                    min = Math.min(min, order.getSequenceNumber());
                }
            }
        }
        return min;
    }

    /** The highest sequence number of the group's orders; Long.MAX_VALUE for a group without orders. */
    default long getMaxSequence() {
        long max = Long.MIN_VALUE;
        List<Order> orders = getOrders();
        if (orders != null) {
            for (Order order : orders) {
                if (order != null && order.getSequenceNumber() != Long.MAX_VALUE) {
                    max = Math.max(max, order.getSequenceNumber());
                }
            }
        }
        return max == Long.MIN_VALUE ? Long.MAX_VALUE : max;
    }
}
