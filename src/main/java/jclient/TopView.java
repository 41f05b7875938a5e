package jclient;

/**
 * Which market data a view of a contract shows: live, frozen (last values kept after the close),
 * delayed, or quotes of a request for quote.
 */
public enum TopView {
    NONE,
    REGULAR,
    REGULAR_OR_SNAPSHOT,
    FROZEN,
    DELAYED_FROZEN,
    DIRECTED_DELAYED,
    GENERIC_RFQ,
    RFQ_RESPONSE;

    /** Frozen views keep showing the last values when the market is closed. */
    public boolean isFrozen() {
        return this == FROZEN || this == DELAYED_FROZEN;
    }

    public boolean isDelayed() {
        return this == DELAYED_FROZEN || this == DIRECTED_DELAYED;
    }

    public boolean isRfq() {
        return this == GENERIC_RFQ || this == RFQ_RESPONSE;
    }
}
