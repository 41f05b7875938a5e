package feature.partitions.ui;

import feature.partitions.Model2;
import feature.partitions.Portfolio;
import feature.partitions.TotalTableModelFactory;

import java.util.Map;

import jclient.Contract2;

/**
 * Takes the data the portfolio feed sends for a partition: first a full portfolio (the snapshot),
 * then updates of it.
 */
interface PartitionPortfolioHandler {

    /** The partition's full portfolio, with its contracts by id. */
    void onSnapshot(Model2 partition, Portfolio portfolio, Map<Integer, Contract2> contractById);

    /** A change of the partition's positions, with its contracts by id. */
    void onUpdate(Model2 partition, TotalTableModelFactory update, Map<Integer, Contract2> contractById);

    /** A portfolio the feed sent: taken as a snapshot. */
    default void onFeedUpdate(Model2 partition, Portfolio portfolio, Map<Integer, Contract2> contractById) {
        onSnapshot(partition, portfolio, contractById);
    }

    /** An update the feed sent. */
    default void onFeedUpdate(Model2 partition, TotalTableModelFactory update, Map<Integer, Contract2> contractById) {
        onUpdate(partition, update, contractById);
    }
}
