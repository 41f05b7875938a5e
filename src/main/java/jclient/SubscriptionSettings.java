package jclient;

/**
 * Limits of the session's market data subscriptions: the threshold is how many rows a view may
 * subscribe to at full quality before it asks for a lower one.
 */
public class SubscriptionSettings {
    /** The threshold a session starts with. */
    public static final int DEFAULT_THRESHOLD = 100;

    private volatile int threshold = DEFAULT_THRESHOLD;

    public int getThreshold() {
        return threshold;
    }

    /** Sets the threshold; values below 1 are taken as 1. */
    public void setThreshold(int threshold) {
        this.threshold = Math.max(1, threshold);
    }
}
