package feature.configure.order.algo;

import jclient.ClientContext;

/** Whether algo preset values are checked against the algo's limits before they are saved. */
public final class AlgoValidation {

    /** Session switch that turns the checks on. */
    public static final String SWITCH = "algoValidation";

    private AlgoValidation() {
    }

    public static boolean isEnabled() {
        ClientContext context = ClientContext.getInstance();
        return context != null && context.features().isEnabled(SWITCH);
    }
}
