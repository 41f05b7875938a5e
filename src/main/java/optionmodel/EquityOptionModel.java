package optionmodel;

import jclient.Contract2;

/**
 * Entry to the option model of equity options: registers a sink for a contract's calculations in
 * a calculation mode and drops it again.
 */
public final class EquityOptionModel {

    private EquityOptionModel() {
    }

    /** Whether the model can price the contract. */
    public static boolean supports(Contract2 contract) {
        return CalculationCache.isSupported(contract);
    }

    /**
     * Registers the sink for the contract's results in the mode, handing it the current result
     * when there is one; false for a contract the model does not price.
     */
    public static boolean subscribe(Contract2 contract, DataSink sink, EquityOptionModel$CalculationMode mode) {
        CalculationCache cache = CalculationCache.forContract(contract);
        if (cache == null) {
            return false;
        }
        cache.calculate(sink, mode);
        return true;
    }

    /** Drops the sink from the contract's results. */
    public static void unsubscribe(Contract2 contract, DataSink sink) {
        CalculationCache cache = CalculationCache.lookup(contract);
        if (cache != null) {
            cache.remove(sink);
        }
    }
}
