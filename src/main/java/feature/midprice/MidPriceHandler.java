package feature.midprice;

import java.awt.Component;

import jclient.Order;

/**
 * Opens the mid-price information of an order from the component the user chose a mid-price
 * order type in.
 */
public final class MidPriceHandler {

    private MidPriceHandler() {
    }

    /** Shows the bid, ask and midpoint of the order's contract under the component. */
    public static void handle( Component source, Order order) {
        MidPriceInfo.show( source, order);
    }
}
