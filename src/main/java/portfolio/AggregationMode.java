package portfolio;

/**
 * How an order action gathers the positions of its contracts: as the portfolio shows them
 * (DEFAULT), one position per account, or the accounts' positions summed.
 */
public enum AggregationMode {
    DEFAULT,
    PER_ACCOUNT,
    AGGREGATED;

    /** Whether the positions of several accounts are summed into one. */
    public boolean isAggregated() {
        return this == AGGREGATED;
    }
}
