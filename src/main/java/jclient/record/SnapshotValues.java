package jclient.record;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.PriceType;

/**
 * Prices read straight from the market data a contract already has, for callers whose price
 * request brought no answer.
 */
public final class SnapshotValues {

    private SnapshotValues() {
    }

    /**
     * The contract's mark price when it has one, else its last trade, else its close;
     * Double.MAX_VALUE when the contract has none of them.
     */
    public static double priceOf( Contract2 contract) {
        if ( contract == null || Contract2.isEmpty( contract)) {
            return Double.MAX_VALUE;
        }
        return priceOf( contract.getMarketData());
    }

    /** The same choice as for a contract, made on the state. */
    public static double priceOf( InstrumentState state) {
        if ( state == null) {
            return Double.MAX_VALUE;
        }
        double mark = state.getPrice( PriceType.MARK_PRICE);
        if ( InstrumentState.isValidPrice( mark)) {
            return mark;
        }
        return state.getPrice( PriceType.LAST_OR_CLOSE);
    }
}
