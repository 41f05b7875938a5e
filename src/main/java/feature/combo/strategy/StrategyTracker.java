package feature.combo.strategy;

/**
 * Tracks the data the fields of a strategy need.
 */
public final class StrategyTracker {
    private StrategyTracker() {
    }

    /** A kind of data a strategy field subscribes to. */
    public enum Subscription {
        /** Bid, ask and last prices. */
        MARKET,
        /** Option greeks. */
        GREEK,
        /** Beta against the index. */
        BETA,
        /** Commission and margin from a what-if order. */
        WHAT_IF,
        /** Values the quote details scanner computes. */
        QUOTE_DETAILS_SCANNER,
        /** Market information shown in quote details. */
        QUOTE_DETAILS_MKT_INFO
    }
}
