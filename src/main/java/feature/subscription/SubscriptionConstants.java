package feature.subscription;

/**
 * Values shared by the subscription holders.
 */
public final class SubscriptionConstants {

    /**
     * The listener id of a holder that is subscribed to nothing: the null key, which a
     * subscription holder reports as not active.
     */
    public static final Object NONE = null;

    private SubscriptionConstants() {
    }
}
