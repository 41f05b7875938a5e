package cybezo.tickbytick;

/**
 * The client side of a tick-by-tick subscription.
 */
public final class TickByTickClient {

    /** Where a session's ticks come from; NONE while the session has no source. */
    public enum ClientSource {
        /** No source: the session receives no ticks. */
        NONE
    }

    private TickByTickClient() {
    }
}
