package feature.benchmarker.partition;

import feature.benchmarker.math.CalculatorResult;
import feature.benchmarker.math.EdtTask;

import java.util.List;

import jclient.ContractFieldTag;

import jfix.ExchangeInfo;

/**
 * A position of a benchmarked partition as the benchmark tables read it: its market value, its
 * weight in the partition, its P&L and weight limit under a calculation, and the item built from
 * its fills.
 */
public interface PartitionModel {

    double getMarketValue();

    /** The item of the partition built from the position's fills; null when there is none. */
    PartitionItem getPartitionItem();

    double getPnl(EdtTask task);

    /** The contract fields the exchange describes for the position's contract. */
    List<ContractFieldTag> getContractFields(ExchangeInfo exchange);

    /** The highest weight the position may take under the calculation. */
    double getWeightLimit(EdtTask task);

    /**
     * The position's share of the partition's net liquidation value under the calculation; 0
     * while the calculation has no total yet.
     */
    default double getWeight(EdtTask task) {
        final CalculatorResult result = EdtTask.isReal(task) ? task.getStatus() : null;
        if (!CalculatorResult.isReady(result) || result.getNav() == Double.MAX_VALUE || result.getNav() == 0.0) {
            return 0.0;
        }
        return getMarketValue() / result.getNav();
    }
}
