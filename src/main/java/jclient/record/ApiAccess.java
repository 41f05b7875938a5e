package jclient.record;

/**
 * The access to one market data field the server granted.
 */
public enum ApiAccess {
    /** No answer yet. */
    UNKNOWN;
}
