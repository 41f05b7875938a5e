package feature.volatilitylab.volatilitycharttool;

import jclient.Contract2;

import jutils.ValueProvider;

/**
 * Holds where the volatility chart's data providers read the contract of their data from; the
 * source gives the chart's current contract, or null while none is chosen.
 */
final class DataSourceHolder {
    private final ValueProvider<Contract2> contractSource;

    DataSourceHolder(ValueProvider<Contract2> contractSource) {
        this.contractSource = contractSource;
    }

    /** The contract the chart's data currently belongs to; null while none is chosen. */
    Contract2 getContract() {
        return contractSource.get();
    }

    static ValueProvider<Contract2> getContractSource(DataSourceHolder holder) {
        return holder.contractSource;
    }
}
