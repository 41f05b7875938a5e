package feature.partitions.ui;

import feature.partitions.Model2;
import feature.partitions.Portfolio;
import feature.partitions.TotalTableModelFactory;

import java.util.Map;

import jclient.Contract2;

/**
 * Told of the data of one partition: its positions, and the totals of its feed, each with the
 * contracts of its instruments by contract id.
 */
interface PartitionUpdate {

    void onPartition(Model2 model, Portfolio portfolio, Map<Integer, Contract2> contracts);

    void onFeed(Model2 model, TotalTableModelFactory totals, Map<Integer, Contract2> contracts);
}
