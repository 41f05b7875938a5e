package ia.altatec;

import jclient.ClientContext;

/**
 * Switches of the option model view's historical volatility curves that the session turns on or
 * off.
 */
public final class AltaTecFlags {

    /** The session switch that lets the view show the historical volatility curves of past dates. */
    public static final String HIST_VOL_CURVES = "optModHistVolCurves";

    private AltaTecFlags() {
    }

    /** Whether the historical volatility curves of past dates are shown. */
    public static boolean isEnabled() {
        return ClientContext.hasInstance() && ClientContext.getInstance().getFeatures().isEnabled(HIST_VOL_CURVES);
    }
}
