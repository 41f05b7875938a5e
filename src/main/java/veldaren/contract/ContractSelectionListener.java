package veldaren.contract;

import jclient.ContractKey;

import belvalio.chart.ChartProperties;

/**
 * Follows the contract selection of a source: it registers with the source when made and is told
 * of each selected contract, each clearing and each chart change until disposed.
 */
public abstract class ContractSelectionListener {

    private final ContractSelectionSource source;

    protected ContractSelectionListener(ContractSelectionSource source) {
        this.source = source;
        if (source != null) {
            source.addListener(this);
        }
    }

    public ContractSelectionSource getSource() {
        return source;
    }

    /** Stops following the source. */
    public void dispose() {
        if (source != null) {
            source.removeListener(this);
        }
    }

    /** A contract was selected. */
    protected abstract void onContractSelected(ContractKey contract);

    /** The selection was cleared. */
    protected abstract void onCleared();

    /** The chart shown changed; the properties describe the new one. */
    protected abstract void onChartChanged(ChartProperties properties);
}
