package jclient.record;

import jclient.Contract2;
import jclient.InstrumentState;

/** Checks on the market data records of contracts. */
public final class SnapshotRecords {

    private SnapshotRecords() {
    }

    /** True when the contract's market data is a one-off snapshot rather than a running subscription. */
    public static boolean isSnapshotRecord( Contract2 contract) {
        if ( Contract2.isNull( contract)) {
            return false;
        }
        InstrumentState state = contract.getMarketData();
        return state != null && state.isSnapshot();
    }
}
