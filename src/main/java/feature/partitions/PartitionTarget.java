package feature.partitions;

import java.util.Map;

import feature.partitions.ui.PartitionTableModel;
import feature.partitions.ui.PartitionTreeProcessor;

import jclient.Contract2;

/**
 * Collects what the portfolio feed sends for the partitions of one load, the full portfolio of
 * each partition first and then its updates, and puts the collected data into a partition table
 * when asked to; the table is told on the event thread once every snapshot has arrived.
 */
public interface PartitionTarget {

    /** The full portfolio of a partition, with its contracts by id. */
    void onSnapshot(Model2 partition, Portfolio portfolio, Map<Integer, Contract2> contractById);

    /** A change of a partition's positions, with its contracts by id. */
    void onUpdate(Model2 partition, TotalTableModelFactory update, Map<Integer, Contract2> contractById);

    /** Puts the data collected so far into the table, for the tree the processor loaded. */
    void apply(PartitionTableModel table, PartitionTreeProcessor processor);
}
