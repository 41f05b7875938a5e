package ia.altatec;

import jclient.ClientContext;

/**
 * Settings of the volatility curves the option analytics draw.
 */
public final class CurveSettings {

    /** The settings switch that takes the historical curve for the closing curve. */
    public static final String HISTORICAL_CLOSE_KEY = "useHistoricalClose";

    private CurveSettings() {
    }

    /**
     * Whether the curve of the default date is the historical curve rather than the fitted
     * closing curve: the session's "useHistoricalClose" switch.
     */
    public static boolean useHistoricalClose() {
        return ClientContext.hasInstance() && ClientContext.getInstance().getSettings().isEnabled(HISTORICAL_CLOSE_KEY);
    }
}
