package jalrotor.trades;

import talrenex.ExecutionRecord;
import talrenex.FixMessage;

/** Tells late revision reports (LRR) among the stored execution reports. */
final class PercentLookup {

    private PercentLookup() {
    }

    /** An LRR is a revision report that changes the executed quantity. */
    static boolean isLrr(ExecutionRecord record) {
        FixMessage report = record == null ? null : record.getReport();
        return report != null && report.isRevision() && report.getQtyDelta() != 0;
    }
}
