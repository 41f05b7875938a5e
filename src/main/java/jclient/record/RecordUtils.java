package jclient.record;

import jclient.Contract2;
import jclient.InstrumentState;

/**
 * Questions about the market data records of a contract.
 */
public final class RecordUtils {

    private RecordUtils() {
    }

    /** Whether the contract's market data holds a snapshot, taken on request or ticking. */
    public static boolean hasSnapshot( Contract2 contract) {
        if ( contract == null || Contract2.isEmpty( contract)) {
            return false;
        }
        InstrumentState state = contract.getMarketData();
        return state != null && ( state.isSnapshot() || state.getSnapshot().isDefined());
    }
}
