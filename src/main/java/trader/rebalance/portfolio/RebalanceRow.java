package trader.rebalance.portfolio;

/**
 * A row of the rebalance table that stands for something held: it can tell the value of one unit
 * and whether another row is the same holding.
 */
public interface RebalanceRow {

    /** The value of one unit of the holding; Double.MAX_VALUE when it has no price. */
    double getUnitValue();

    /** Whether the other row stands for the same holding. */
    boolean isSameRow(RebalanceRow other);
}
