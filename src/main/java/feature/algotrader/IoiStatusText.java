package feature.algotrader;

import jclient.Order;

import ji18n.Language;

/**
 * The status text an IOI (indication of interest) order shows in the algo panel.
 */
final class IoiStatusText {

    private IoiStatusText() {
    }

    /** "IOI" and the order's state, e.g. "IOI Submitted"; "IOI" alone for a new one. */
    static String describe(Order order) {
        String prefix = Language.get("IOI");
        if (order == null || order.getState() == null || !order.isSubmitted()) {
            return prefix;
        }
        return prefix + " " + order.getState().toString();
    }
}
