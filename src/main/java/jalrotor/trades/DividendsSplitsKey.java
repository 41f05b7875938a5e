package jalrotor.trades;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import talrenex.ExecutionRecord;

import twslaunch.jutils.CompletionState;

/**
 * Tracks the records one reading of a trades file produced, and hears how far the reading came.
 */
class DividendsSplitsKey {
    private final Set<ExecutionRecord> records = Collections.synchronizedSet(new LinkedHashSet<>());
    private volatile CompletionState state;

    /** Adds the record to those of the reading; a record is kept once. */
    void track(ExecutionRecord record) {
        if (record != null) {
            records.add(record);
        }
    }

    Set<ExecutionRecord> getRecords() {
        return records;
    }

    /** The reading came as far as the state says. */
    void complete(CompletionState state) {
        this.state = state;
    }

    /** How far the reading came; null while it runs. */
    CompletionState getState() {
        return state;
    }

    @Override
    public String toString() {
        return "DividendsSplitsKey[records=" + records.size() + ", state=" + state + "]";
    }
}
