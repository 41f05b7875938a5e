package portfolio;

import feature.partitions.Partition;

import jfix.ColumnFilter;

/**
 * Finds the partitions of the positions a portfolio page shows: by key, by a field's value, and
 * the partition that totals them all. Each answer is null while the partitions are not loaded.
 */
public interface TransparentPanelFactory {

    Partition findPartition(String key);

    Partition findPartitionWith(String field, ColumnFilter filter);

    Partition getTotalPartition();
}
