package feature.subscription;

/**
 * Follows the session's subscriptions as accounts and books change; its listener keeps the
 * depth subscriptions of the book windows.
 */
public class SubscriptionChanges {

    private final DeepSubscriptionMgr listener = new DeepSubscriptionMgr();

    /** The depth subscriptions of the book windows. */
    public DeepSubscriptionMgr getListener() {
        return listener;
    }
}
