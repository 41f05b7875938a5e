package jclient.record;

/**
 * An order row as the session's record store keeps it: found by its key, with the time it last
 * changed.
 */
public interface OrderRecord {

    /** The key the record is kept under. */
    String getKey();

    /** When the record last changed, in milliseconds since the epoch; 0 when it never did. */
    long lastUpdateTime();
}
