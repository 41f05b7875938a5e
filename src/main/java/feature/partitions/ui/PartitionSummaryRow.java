package feature.partitions.ui;

/**
 * The summary row of a partition, showing the totals of its rows.
 */
public interface PartitionSummaryRow {
    /** The partition's P&L summary. */
    Object getSummary();

    /** The position model the totals are computed from. */
    Object getModel();
}
