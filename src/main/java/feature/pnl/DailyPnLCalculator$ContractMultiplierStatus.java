package feature.pnl;

/**
 * Where a daily P&L calculator stands with the contract multiplier it needs.
 */
public enum DailyPnLCalculator$ContractMultiplierStatus {
    /** No contract seen yet. */
    UNKNOWN,
    /** The contract details are being requested. */
    FETCHING,
    /** The multiplier is known. */
    RECEIVED,
    /** The contract came without a usable multiplier. */
    MISSING
}
