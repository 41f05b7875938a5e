package jclient.record;

import jclient.Contract2;
import jclient.IRecObservable;
import jclient.InstrumentState;

/**
 * Tells whether the live market data of a contract is blocked, so views show its delayed frozen
 * data instead.
 */
public final class Blocker {

    private Blocker() {
    }

    /**
     * Whether live data is blocked for the contract: the contract is marked blocked, or the
     * server rejected the request for its frozen data.
     */
    public static boolean isBlocked( Contract2 contract) {
        if ( contract == null || Contract2.isEmpty( contract)) {
            return false;
        }
        if ( Contract2.isBlocked( contract)) {
            return true;
        }
        InstrumentState state = contract.getMarketData();
        return state != null && state.getFrozenRejectType() != IRecObservable.FrozenRejectType.NOT_REJECTED;
    }
}
