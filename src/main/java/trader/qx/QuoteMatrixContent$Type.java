package trader.qx;

/** What a quote matrix shows: a watchlist of the user's own, or one of the predefined watchlists. */
public enum QuoteMatrixContent$Type {
    ORDINAL,
    PREDEFINED_WATCHLISTS
}
