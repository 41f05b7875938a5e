package feature.ticketownership.ui;

import java.util.List;

import jclient.Order;

import norrivio.attribs.ticketownership.OatsOrderTime;

/**
 * Late cancel options of the cancel time panel.
 */
public final class LateCancelPanel {

    private LateCancelPanel() {
    }

    /** Which cancel time options the panel offers for the orders being cancelled. */
    public enum Mode {
        /** No order takes a manual cancel time: no option is shown. */
        NONE,
        /** Some orders have manual times and some not: the user chooses whether "now" applies. */
        SHOW_MANUAL_OPTION,
        /** Every order is automatic: "now" applies and only the order option is offered. */
        FORCE_NOW_SELECTED,
        /** Every order has a manual time: the manual times are always checked. */
        FORCE_MANUAL_SELECTED;

        /** The mode for the orders that take a manual cancel time. */
        public static Mode forOrders(List<Order> orders) {
            if (orders == null || orders.isEmpty()) {
                return NONE;
            }
            long manual = orders.stream().filter(o -> !OatsOrderTime.isAutomatic(o)).count();
            if (manual == 0) {
                return FORCE_NOW_SELECTED;
            }
            return manual == orders.size() ? FORCE_MANUAL_SELECTED : SHOW_MANUAL_OPTION;
        }
    }
}
