package feature.awaypta;

import jclient.Order;

/**
 * The away-order checks order rules ask: whether an order is an away order, and whether it is
 * left out of away processing.
 */
public final class Checks {

    private Checks() {
    }

    public static boolean isAwayOrder(Order order) {
        return AwayPtaOrders.isAwayOrder(order);
    }

    /** Exempt orders and orders that already carry away identifiers are left out. */
    public static boolean isExcluded(Order order) {
        return order != null && AwayPtaHelper.isExcluded(order);
    }
}
