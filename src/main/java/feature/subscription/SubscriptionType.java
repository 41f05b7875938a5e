package feature.subscription;

/**
 * What a data subscription is for.
 */
public enum SubscriptionType {
    /** Top-of-book quotes. */
    MARKET_DATA,
    /** Market depth. */
    DEEP_BOOK,
    /** The data a trading assistant follows for its contract. */
    BOT
}
