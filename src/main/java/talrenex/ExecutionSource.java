package talrenex;

/**
 * Where the order of an execution was sent from.
 */
public enum ExecutionSource {
    /** The order was sent from this session. */
    THIS_SESSION,
    /** The order was sent from another session, e.g. another login of the user. */
    OTHER_SESSION;

    /** Whether the fill came for an order not sent from this session. */
    public boolean isTrapped() {
        return this == OTHER_SESSION;
    }
}
