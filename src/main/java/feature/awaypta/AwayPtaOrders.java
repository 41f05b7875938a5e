package feature.awaypta;

import jclient.Order;

/**
 * Recognizes away orders: orders marked as executed away, or carrying the away account id or
 * client reference they are allocated by.
 */
public final class AwayPtaOrders {

    private AwayPtaOrders() {
    }

    public static boolean isAwayOrder(Order order) {
        return order != null && (order.isAway() || AwayPtaHelper.hasIdentifiers(order));
    }
}
