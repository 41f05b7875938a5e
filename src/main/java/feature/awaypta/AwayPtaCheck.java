package feature.awaypta;

import jclient.Order;

/**
 * Tells whether an order is allocated after the trade by an away party (away PTA): it carries the
 * away account id or client reference and is not exempt from away allocation. Such orders are sent
 * without the usual confirmation.
 */
public final class AwayPtaCheck {

    private AwayPtaCheck() {
    }

    public static boolean isAwayPta(Order order) {
        return order != null && AwayPtaHelper.hasIdentifiers(order) && !AwayPtaHelper.isExempt(order);
    }
}
