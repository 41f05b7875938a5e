package feature.marketprice;

/**
 * The price an order priced at the market price takes.
 */
public enum MarketPriceSource {
    /** The last trade price. */
    LAST,
    /** The midpoint of bid and ask. */
    MIDPOINT
}
