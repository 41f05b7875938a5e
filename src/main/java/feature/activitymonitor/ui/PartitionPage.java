package feature.activitymonitor.ui;

import feature.activitymonitor.ActivityFilter;
import feature.activitymonitor.PageType;
import feature.partitions.Partition;

/**
 * A page of the activity monitor showing one partition of the portfolio (an account, a model or
 * the total); the partition is replaced as the partition feed delivers new snapshots.
 */
public class PartitionPage extends ActivityPage {

    private volatile Partition partition;

    public PartitionPage(ActivityFilter filter, PageType pageType, Partition partition) {
        super(filter, pageType);
        this.partition = partition;
    }

    /** The partition shown; null until the feed delivered one. */
    public Partition getPartition() {
        return partition;
    }

    public void setPartition(Partition partition) {
        this.partition = partition;
    }

    @Override
    protected String getPageKey() {
        return "PartitionPage." + getActivityType();
    }
}
