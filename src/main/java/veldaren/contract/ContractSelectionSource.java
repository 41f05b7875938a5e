package veldaren.contract;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ContractKey;

import belvalio.chart.ChartProperties;

/**
 * Where a window's contract selection comes from: it tells its listeners when a contract is
 * selected, when the selection is cleared and when the chart shown changes.
 */
public class ContractSelectionSource {

    private final List<ContractSelectionListener> listeners = new CopyOnWriteArrayList<>();
    private volatile ContractKey selected = ContractKey.EMPTY;

    /** Adds the listener once. */
    public void addListener(ContractSelectionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ContractSelectionListener listener) {
        listeners.remove(listener);
    }

    /** The contract selected last; ContractKey.EMPTY when none is. */
    public ContractKey getSelected() {
        return selected;
    }

    /** Selects the contract and tells the listeners; null clears the selection. */
    public void select(ContractKey contract) {
        if (contract == null || ContractKey.EMPTY.equals(contract)) {
            clear();
            return;
        }
        selected = contract;
        for (ContractSelectionListener listener : listeners) {
            listener.onContractSelected(contract);
        }
    }

    /** Clears the selection and tells the listeners. */
    public void clear() {
        selected = ContractKey.EMPTY;
        for (ContractSelectionListener listener : listeners) {
            listener.onCleared();
        }
    }

    /** Tells the listeners the chart shown now has these properties. */
    public void chartChanged(ChartProperties properties) {
        for (ContractSelectionListener listener : listeners) {
            listener.onChartChanged(properties);
        }
    }
}
