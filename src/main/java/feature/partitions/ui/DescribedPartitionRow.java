package feature.partitions.ui;

/**
 * A partition row whose contract description the contract column adjusts.
 */
public interface DescribedPartitionRow {
}
