package feature.partitions.ui;

import feature.partitions.Partition;

import java.util.List;

/** A page that shows portfolio partitions, e.g. the accounts of a group, as its rows. */
public interface PartitionsPage {

    /** The partitions the page shows. */
    List<Partition> getPartitions();
}
