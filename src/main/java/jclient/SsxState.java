package jclient;

/**
 * The state of a single-stock-exchange session of a contract.
 */
public enum SsxState {
    NONE,
    ACTIVE;

    public boolean isActive() {
        return this == ACTIVE;
    }
}
