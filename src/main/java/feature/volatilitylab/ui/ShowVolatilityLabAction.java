package feature.volatilitylab.ui;

import jclient.ClientContext;

/**
 * Opening the Volatility Lab: offered only where the session's features include it.
 */
public final class ShowVolatilityLabAction {

    /** Name of the session feature that enables the lab. */
    public static final String FEATURE = "VolatilityLab";

    private ShowVolatilityLabAction() {
    }

    /** Whether the session may open the Volatility Lab. */
    public static boolean isAvailable() {
        ClientContext session = ClientContext.getInstance();
        return session != null && session.getFeatures().isEnabled(FEATURE);
    }
}
