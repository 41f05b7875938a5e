package jclient;

/**
 * Whether the underlying of a contract is known yet.
 */
public enum UnderlyingECState {
    UNDEFINED,
    RESOLVED;
}
