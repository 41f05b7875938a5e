package feature.partitions.ui;

/**
 * A row of an account managed through a partition.
 */
public interface ManagedAccountRow {
    /** The account's position in the partition. */
    Object getPartition();
}
