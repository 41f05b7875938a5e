package feature.benchmarker;

import jclient.ClientContext;

/**
 * Opening the benchmarker tool: offered only where the session's features include it.
 */
public final class ShowBenchmarkerToolAction {

    /** Name of the session feature that enables the benchmarker. */
    public static final String FEATURE = "Benchmarker";

    private ShowBenchmarkerToolAction() {
    }

    /** Whether the session may open the benchmarker. */
    public static boolean isAvailable() {
        ClientContext session = ClientContext.getInstance();
        return session != null && session.getFeatures().isEnabled(FEATURE);
    }
}
