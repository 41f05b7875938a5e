package portfolio;

import feature.partitions.ComboPartition;

/**
 * A portfolio row that shows a combo position within a partition.
 */
public interface ComboPartitionRow {

    /** The combo's partition, or null while it is not known. */
    ComboPartition getComboPartition();
}
