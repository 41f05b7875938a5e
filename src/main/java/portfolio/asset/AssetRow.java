package portfolio.asset;

import portfolio.PartitionKey;

/**
 * A portfolio row that belongs to a partition; description columns read the partition to pick
 * the row's tags.
 */
public interface AssetRow {

    /** The partition the row is grouped under; null when it belongs to none. */
    PartitionKey getPartition();
}
