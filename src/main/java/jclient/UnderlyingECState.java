package jclient;

/**
 * Whether the underlying of a contract is known yet.
 */
public enum UnderlyingECState {
    UNDEFINED,
    RESOLVED;

    /** The underlying is known. */
    public boolean isValid() {
        return this == RESOLVED;
    }
}
