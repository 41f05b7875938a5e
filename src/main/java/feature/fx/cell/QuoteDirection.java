package feature.fx.cell;

/**
 * Which way a currency pair is quoted in a cell: as the market quotes it, or inverted (quote
 * currency per base currency turned around).
 */
public enum QuoteDirection {
    DIRECT,
    INVERTED
}
