package rallero;

/**
 * Which top-of-book values a market data subscription asks for: none, bid and ask, the last
 * trade, or all of them.
 */
public enum TopQuote {
    NONE,
    BID_ASK,
    LAST,
    ALL;

    /** The subscription delivers bid and ask. */
    public boolean hasBidAsk() {
        return this == BID_ASK || this == ALL;
    }

    /** The subscription delivers the last trade. */
    public boolean hasLast() {
        return this == LAST || this == ALL;
    }

    /** The subscription delivers everything the other one does. */
    public boolean covers(TopQuote other) {
        return other == null || other == NONE || this == ALL || this == other;
    }
}
