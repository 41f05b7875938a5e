package trader.order.pcttoggle;

import jclient.Order;

/** Reads the percent sizing of an order. */
public final class PctToggle {

    private PctToggle() {
    }

    /**
     * The percent sizing of the order; null when it has none or it is inactive. With selectedOnly,
     * also null unless percent entry is chosen.
     */
    public static PctToggleState stateOf(Order order, boolean selectedOnly) {
        return PercentToggle.find(order, selectedOnly);
    }

    /** Whether the order is sized as a percent change: percent entry is chosen and a percent given. */
    public static boolean isPctChange(Order order, boolean selectedOnly) {
        PctToggleState state = stateOf(order, selectedOnly);
        return state != null && state.isPercentSelected() && state.getPercent() != Double.MAX_VALUE;
    }
}
