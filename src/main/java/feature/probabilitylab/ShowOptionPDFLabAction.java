package feature.probabilitylab;

import jclient.ClientContext;

/**
 * Opening the probability lab of option prices: offered only where the session's features
 * include it.
 */
public final class ShowOptionPDFLabAction {

    /** Name of the session feature that enables the probability lab. */
    public static final String FEATURE = "ProbabilityLab";

    private ShowOptionPDFLabAction() {
    }

    /** Whether the session may open the probability lab. */
    public static boolean isAvailable() {
        ClientContext session = ClientContext.getInstance();
        return session != null && session.getFeatures().isEnabled(FEATURE);
    }
}
