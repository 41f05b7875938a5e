package portfolio.asset;

import jclient.Contract2;
import jclient.TableRow;

import portfolio.PartitionKey;

/**
 * A portfolio row that belongs to a partition; description columns read the partition to pick
 * the row's tags.
 */
public class AssetRow extends TableRow {

    private final PartitionKey partition;

    public AssetRow(Contract2 contract, PartitionKey partition) {
        super(contract);
        this.partition = partition;
    }

    /** The partition the row is grouped under; null when it belongs to none. */
    public PartitionKey getPartition() {
        return partition;
    }
}
