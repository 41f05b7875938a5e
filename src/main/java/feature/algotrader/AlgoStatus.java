package feature.algotrader;

/**
 * Where an algo order tab stands: not started, waiting for its next slice or start time, working,
 * or done.
 */
public enum AlgoStatus {
    /** Not submitted yet; only an inactive tab can be submitted. */
    INACTIVE,
    /** Started, but waiting for its start time or for the pause between slices to end. */
    WAITING,
    /** A slice is working in the market. */
    ACTIVE,
    /** The whole size was done or the algo was stopped. */
    COMPLETE;

    /** Whether the algo waits for its timer rather than working. */
    public boolean isWaiting() {
        return this == WAITING;
    }
}
