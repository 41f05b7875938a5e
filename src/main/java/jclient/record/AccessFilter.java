package jclient.record;

/**
 * Which market data access of a contract a listener follows: streaming data, which may be kept
 * alive after the listener leaves, or one-off snapshots, which may not.
 */
public enum AccessFilter {
    STREAMING(true),
    SNAPSHOT(false);

    private final boolean keepAlive;

    AccessFilter(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /** Whether the data may be kept alive after the listener leaves. */
    public boolean keepAliveAllowed() {
        return keepAlive;
    }
}
