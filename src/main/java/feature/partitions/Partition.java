package feature.partitions;

/**
 * One part of a portfolio as the partition feed delivers it: an account, a model or the total.
 * The feed hands partitions to its callbacks; a portfolio snapshot is the usual kind.
 */
public interface Partition {

    /** The market value of the positions plus the cash, as a result. */
    talrenex.calc.CalcResult getTotals();

    /** Today's P&L of the positions against the previous close. */
    talrenex.calc.CalcResult getDailyPnl();

    /** The P&L of today's trades alone, against the current price. */
    talrenex.calc.CalcResult getDailyTodayPnl();

    /** The realized P&L of the positions. */
    talrenex.calc.CalcResult getRealizedPnl();

    /** The unrealized P&L of the positions. */
    talrenex.calc.CalcResult getUnrealizedPnl();

    /** The market value of the positions, cash left out. */
    talrenex.calc.CalcResult getMarketValue();

    /** The quantity held, summed over the positions. */
    talrenex.calc.CalcResult getQuantity();

    /** The average price of the positions, weighted by their quantities. */
    talrenex.calc.CalcResult getAveragePrice();

    /** Whether a snapshot of the partition arrived. */
    boolean isLoaded();

    /** The risk figures of the partition (index delta, theta, vega) as the feed sent them. */
    PartitionRisk getRisk();
}
