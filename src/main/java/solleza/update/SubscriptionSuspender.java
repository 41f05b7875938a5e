package solleza.update;

/**
 * The states a suspendable market data subscription goes through.
 */
public final class SubscriptionSuspender {

    /** INITIAL counts as subscribed; DESTROYED is final. */
    public enum State {
        INITIAL,
        SUBSCRIBED,
        DESUBSCRIBED,
        DESTROYED
    }

    private SubscriptionSuspender() {
    }
}
