package feature.optionhedger;

import jclient.ClientContext;

/**
 * The option hedger: offered only where the session's features include it.
 */
public final class OptionHedgerFeature {

    /** Name of the session feature that enables the option hedger. */
    public static final String FEATURE = "OptionHedger";

    private OptionHedgerFeature() {
    }

    /** Whether the session may open the option hedger. */
    public static boolean isEnabled() {
        ClientContext session = ClientContext.getInstance();
        return session != null && session.getFeatures().isEnabled(FEATURE);
    }
}
