package feature.performance.portfolio;

/**
 * How far the data of a contract of a performance portfolio has come: nothing known (NONE), a
 * position without its price or value yet (PARTIAL), or priced and valued (COMPLETE).
 */
public enum DataCompleteness {
    NONE,
    PARTIAL,
    COMPLETE;

    /** Whether the contract's value can be shown. */
    public boolean isComplete() {
        return this == COMPLETE;
    }
}
