package app.utils;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Sums up the option chains of several contracts: their strikes, their default trading class and
 * multiplier, and which contracts are still loading. Listeners are told once no contract is
 * pending any more.
 */
class SummaryModel {
    /** Strikes of all chains loaded so far. */
    final Set<Double> strikes = new ConcurrentSkipListSet<>();
    /** Contracts whose chains have not arrived yet. */
    final Set<ContractID> pendingContracts = ConcurrentHashMap.newKeySet();
    volatile String defaultTc;
    volatile String defaultMult;

    private final CopyOnWriteArrayList<Consumer<SummaryModel>> listeners = new CopyOnWriteArrayList<>();

    /** Waits for the chain of the contract before the summary is complete. */
    void addPending(ContractID contractId) {
        pendingContracts.add(contractId);
    }

    boolean isComplete() {
        return pendingContracts.isEmpty();
    }

    void addListener(Consumer<SummaryModel> listener) {
        listeners.addIfAbsent(listener);
    }

    void removeListener(Consumer<SummaryModel> listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners of the summary once every chain has arrived. */
    void refresh() {
        if (!isComplete()) {
            return;
        }
        for (Consumer<SummaryModel> listener : listeners) {
            listener.accept(this);
        }
    }
}
