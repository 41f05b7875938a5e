package jclient.record;

import jclient.Contract2;
import jclient.InstrumentState;

/**
 * How the market data of a contract may be shown, from the state of its live subscription.
 */
public final class MarketDataRules {

    private MarketDataRules() {
    }

    /**
     * Whether the contract's data can only be shown delayed and frozen: the live state is both
     * delayed and frozen, so neither a live nor a delayed ticking view is available.
     */
    public static boolean isDelayedFrozen( Contract2 contract) {
        if ( contract == null || Contract2.isEmpty( contract)) {
            return false;
        }
        InstrumentState state = contract.getMarketData();
        return state != null && state.isDelayed() && state.isFrozen();
    }
}
