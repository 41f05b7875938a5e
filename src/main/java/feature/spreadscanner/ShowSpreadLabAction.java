package feature.spreadscanner;

import jclient.ClientContext;

/**
 * Opening the Spread Lab: offered only where the session's features include it.
 */
public final class ShowSpreadLabAction {

    /** Name of the session feature that enables the lab. */
    public static final String FEATURE = "SpreadLab";

    private ShowSpreadLabAction() {
    }

    /** Whether the session may open the Spread Lab. */
    public static boolean isAvailable() {
        ClientContext session = ClientContext.getInstance();
        return session != null && session.getFeatures().isEnabled(FEATURE);
    }
}
