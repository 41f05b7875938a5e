package feature.partitions.ui;

/**
 * A row of a partition table and the partition data it shows.
 */
public interface PartitionRow {
    /** What the row sums up: a position, or the aggregate of a group of positions. */
    Object getPartitionInfo();

    /** The partition item the row is for, such as its position. */
    Object getItem();
}
