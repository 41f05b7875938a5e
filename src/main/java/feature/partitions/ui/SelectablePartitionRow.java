package feature.partitions.ui;

/**
 * A partition row the user can select in the contract column.
 */
public interface SelectablePartitionRow {
}
