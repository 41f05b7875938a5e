package talrenex;

/**
 * Whether an execution report was rejected, and by whom.
 */
public enum RejectType {
    /** The execution stands. */
    NONE,
    /** The exchange rejected the execution. */
    EXCHANGE,
    /** The execution was busted after the fact. */
    BUSTED;

    /** Whether the execution stands. */
    public boolean isAccepted() {
        return this == NONE;
    }
}
