package feature.partitions.ui;

import feature.partitions.Model2;
import feature.partitions.Portfolio;
import feature.partitions.PortfolioUpdate;
import feature.partitions.TotalTableModelFactory;

import java.util.Map;

import jclient.Contract2;

/**
 * A partition row that shows the feed's data in the rows below it: a snapshot rebuilds them, an
 * update changes them in place. Each pair of methods names one step; a row overrides one method of
 * each pair and the other passes on to it.
 */
interface PercentLookupImpl extends PartitionPortfolioHandler {

    @Override
    default void onSnapshot(Model2 partition, Portfolio portfolio, Map<Integer, Contract2> contractById) {
        refreshRows(partition, portfolio, contractById);
    }

    @Override
    default void onUpdate(Model2 partition, TotalTableModelFactory update, Map<Integer, Contract2> contractById) {
        updateRows(partition, update, contractById);
    }

    /** Rebuilds the rows below from the partition's full portfolio. */
    default void refreshRows(Model2 partition, Portfolio portfolio, Map<Integer, Contract2> contractById) {
        updateRows(partition, portfolio, contractById);
    }

    /** The same step as refreshRows, under the name group rows use. */
    default void updateRows(Model2 partition, Portfolio portfolio, Map<Integer, Contract2> contractById) {
        refreshRows(partition, portfolio, contractById);
    }

    /** Changes the rows below with an update of the partition. */
    default void updateRows(Model2 partition, TotalTableModelFactory update, Map<Integer, Contract2> contractById) {
        applyPortfolioUpdate(partition, update, contractById);
    }

    /** The same step as updateRows, for any kind of update. */
    default void applyPortfolioUpdate(Model2 partition, PortfolioUpdate update, Map<Integer, Contract2> contractById) {
        if (update instanceof TotalTableModelFactory) {
            updateRows(partition, (TotalTableModelFactory) update, contractById);
        }
    }
}
