package feature.partitions;

/**
 * The values a portfolio partition can be asked to total.
 */
public enum PortfolioPartitionPnLKind {
    DAILY_PNL,
    DAILY_TODAY_ONLY_PNL,
    UNREALIZED_PNL,
    REALIZED_PNL,
    MARKET_VALUE,
    AVG_COST_AND_PRICE,
    DELTA_DOLLARS,
    INDEX_DELTA,
    THETA,
    VEGA,
    DIVIDENDS,
    DLV,
    SLB
}
