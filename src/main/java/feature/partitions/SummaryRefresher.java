package feature.partitions;

/**
 * Told when the totals of a partition summary (its value, P&L and the like) changed.
 */
@FunctionalInterface
public interface SummaryRefresher {

    void onTotalValueUpdate();
}
