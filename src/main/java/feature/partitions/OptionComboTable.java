package feature.partitions;

import jclient.Contract2;

import portfolio.PortfolioEntry;

import talrenex.calc.CalcResult;

/**
 * An option combo held in a partition: a group entry whose entries are the combo's legs, and
 * whose delta is the sum of the legs' deltas.
 *
 * @param <T> the kind of position the entry belongs to
 */
public interface OptionComboTable<T> extends PartitionGroup<T> {

    /**
     * The delta of the combo, in underlying units: each leg's delta × quantity × multiplier,
     * summed; NOT_AVAILABLE while a leg's contract or delta is unknown.
     */
    default CalcResult comboDeltaResult() {
        double sum = 0;
        for (PortfolioEntry<?> leg : getEntries()) {
            Contract2 contract = leg.getContract();
            if (Contract2.isNull(contract)) {
                return CalcResult.NOT_AVAILABLE;
            }
            double delta = contract.getDelta();
            double quantity = leg.quantity();
            if (!jutils.StringUtils.isValid(delta) || !jutils.StringUtils.isValid(quantity)) {
                return CalcResult.NOT_AVAILABLE;
            }
            sum += delta * quantity * contract.multiplier();
        }
        return new CalcResult(sum);
    }
}
