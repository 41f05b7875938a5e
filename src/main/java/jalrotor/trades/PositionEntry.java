package jalrotor.trades;

import jclient.ClientContext;

/**
 * Holds the flow switch the trades views test: non-null in the primary flow, where the day
 * selector and the report storage take their normal path.
 */
final class PositionEntry {
    private static final Object PRIMARY = new Object();

    private PositionEntry() {
    }

    static Object accessMarker() {
        return ClientContext.isPrimaryFlow() ? PRIMARY : null;
    }

    /** The services of the current session. */
    static jclient.ClientServices getServices() {
        return ClientContext.getInstance().getServices();
    }
}
