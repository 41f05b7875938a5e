package feature.company;

import jclient.ClientContext;

/**
 * The company search features of the session: searching companies besides contracts and
 * application entries is offered only where the session's features include it.
 */
public final class CompanyFeatures {

    /** Name of the session feature that enables company search. */
    public static final String FEATURE = "CompanySearch";

    private static final CompanyFeatures INSTANCE = new CompanyFeatures();

    private CompanyFeatures() {
    }

    public static CompanyFeatures instance() {
        return INSTANCE;
    }

    /** Whether the session offers company search. */
    public boolean isEnabled() {
        ClientContext session = ClientContext.getInstance();
        return session != null && session.getFeatures().isEnabled(FEATURE);
    }
}
