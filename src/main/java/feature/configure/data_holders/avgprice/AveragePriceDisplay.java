package feature.configure.data_holders.avgprice;

/**
 * How a position's average price is shown: the plain value, formatted by the contract's market
 * rule without extra digits, or in a tooltip.
 */
public enum AveragePriceDisplay {
    VALUE,
    MARKET_RULE_NO_EXTRA,
    TOOLTIP
}
