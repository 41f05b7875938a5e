package jclient.record;

import jclient.Contract2;

/**
 * Tells whether a contract's market data comes delayed rather than in real time, so that views
 * pick the delayed top views for it.
 */
public final class DelayedData {

    private DelayedData() {
    }

    /** The live market data state of the contract is delayed; false for no contract. */
    public static boolean isDelayed( Contract2 contract) {
        return contract != null && !Contract2.isEmpty( contract) && contract.getMarketData().isDelayed();
    }

    /** The state itself is delayed; false for no state. */
    public static boolean isDelayed( jclient.InstrumentState state) {
        return state != null && state.isDelayed();
    }
}
