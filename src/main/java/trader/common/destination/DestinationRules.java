package trader.common.destination;

import jclient.Contract2;

/**
 * When an order's destination list must be brought up to date before the order is routed.
 */
public final class DestinationRules {

    private DestinationRules() {
    }

    /** True when the server has not yet listed the exchanges the contract trades on. */
    public static boolean requiresDestinationUpdate(Contract2 contract) {
        return contract != null && !contract.getExchanges().isLoaded();
    }
}
