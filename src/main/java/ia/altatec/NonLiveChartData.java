package ia.altatec;

import jclient.ClientContext;

/**
 * Whether the option model view may show data that is not live: model and close volatilities
 * from the backend and the history of past dates. The session turns it on or off.
 */
public final class NonLiveChartData {

    /** The session switch that lets the view show non-live chart data. */
    public static final String NON_LIVE_DATA = "optModNonLiveData";

    private NonLiveChartData() {
    }

    /** Whether non-live chart data is available to the session. */
    public static boolean isAvailable() {
        return ClientContext.hasInstance() && ClientContext.getInstance().getFeatures().isEnabled(NON_LIVE_DATA);
    }
}
