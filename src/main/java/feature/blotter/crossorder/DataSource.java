package feature.blotter.crossorder;

import feature.blotter.BlotterOrders;

/**
 * Where the two sides of a cross order are kept and sent from: both sides are stored in the
 * blotter's order store, and the cross goes out through its transmit queue.
 */
final class DataSource {

    /** The cross order views' state switch: unset in normal running. */
    private static int[] state;

    private DataSource() {
    }

    static int[] getState() {
        return state;
    }

    static void setState(int[] value) {
        state = value;
    }

    /** The client the first side of a cross is stored with. */
    static BlotterOrders getPrimaryOrderClient() {
        return BlotterOrders.getInstance();
    }

    /** The client the second side of a cross is stored with. */
    static BlotterOrders getSecondaryOrderClient() {
        return BlotterOrders.getInstance();
    }

    /** The client that sends the cross. */
    static BlotterOrders getTransmitClient() {
        return BlotterOrders.getInstance();
    }
}
