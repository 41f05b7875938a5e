package feature.innutshell;

/**
 * What the FYI subscription does after its connection dropped.
 */
public final class FYISubscriptionInfo {

    /** How a dropped subscription is restored. */
    public enum SubscriptionType {
        /** Reopen the connection with the current session. */
        Reconnect,
        /** Log in again before subscribing. */
        Relogin
    }

    private FYISubscriptionInfo() {
    }
}
