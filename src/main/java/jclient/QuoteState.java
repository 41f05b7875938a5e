package jclient;

/**
 * The state of a contract's quote.
 */
public enum QuoteState {
    /** No quote yet. */
    NONE,
    LIVE,
    DELAYED,
    FROZEN,
    HALTED;
}
