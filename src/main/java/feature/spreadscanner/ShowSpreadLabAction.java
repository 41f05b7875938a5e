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

    /** Opens the Spread Lab for the contract; the lab's window type is its feature name. */
    public static void show(jclient.Contract2 contract) {
        pelbetec.WindowTypeAction.open(FEATURE, null, contract, null);
    }

    /** Whether the session may open the Spread Lab. */
    public static boolean isAvailable() {
        ClientContext session = ClientContext.getInstance();
        return session != null && session.getFeatures().isEnabled(FEATURE);
    }
}
