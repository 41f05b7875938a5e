package jclient.record;

/**
 * Which market data access of a contract a listener follows: streaming data, which may be kept
 * alive after the listener leaves, or one-off snapshots, which may not.
 */
public interface AccessFilter {
    /** Streaming data: may be kept alive. */
    AccessFilter STREAMING = () -> true;
    /** One-off snapshots: may not be kept alive. */
    AccessFilter SNAPSHOT = () -> false;

    /** Whether the data may be kept alive after the listener leaves. */
    boolean keepAliveAllowed();
}
