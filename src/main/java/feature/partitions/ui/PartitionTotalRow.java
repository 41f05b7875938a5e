package feature.partitions.ui;

/**
 * The total row of a partition; it shows no contract icon.
 */
public interface PartitionTotalRow {
}
