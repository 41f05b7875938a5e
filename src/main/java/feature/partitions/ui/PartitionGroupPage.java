package feature.partitions.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.activitymonitor.ActivityFilter;
import feature.activitymonitor.PageType;
import feature.activitymonitor.ui.ActivityPage;
import feature.partitions.Partition;

/**
 * A page of the activity monitor showing a group of portfolio partitions together (e.g. the
 * accounts of a group); its figures are the sums over the partitions.
 */
public class PartitionGroupPage extends ActivityPage implements PartitionsPage {

    private volatile List<Partition> partitions = new CopyOnWriteArrayList<>();

    public PartitionGroupPage(ActivityFilter filter, PageType pageType, List<? extends Partition> partitions) {
        super(filter, pageType);
        if (partitions != null) {
            this.partitions.addAll(partitions);
        }
    }

    /** The partitions of the group, in the order they were added. */
    @Override
    public List<Partition> getPartitions() {
        return Collections.unmodifiableList(new ArrayList<>(partitions));
    }

    public void addPartition(Partition partition) {
        if (partition != null && !partitions.contains(partition)) {
            partitions.add(partition);
        }
    }

    public void removePartition(Partition partition) {
        partitions.remove(partition);
    }

    /** Replaces the partitions, as the partition feed delivers new snapshots. */
    public void setPartitions(List<? extends Partition> newPartitions) {
        List<Partition> replacement = new CopyOnWriteArrayList<>();
        if (newPartitions != null) {
            replacement.addAll(newPartitions);
        }
        partitions = replacement;
    }

    @Override
    protected String getPageKey() {
        return "PartitionGroupPage." + getActivityType();
    }
}
