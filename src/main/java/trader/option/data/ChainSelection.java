package trader.option.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

/**
 * The contracts picked in an option chain. Selecting a batch of orders picks their contracts;
 * listeners hear of every change.
 */
public class ChainSelection {

    private final List<DerivativeCacheEntry> contracts = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();

    public boolean isEmpty() {
        return contracts.isEmpty();
    }

    public int size() {
        return contracts.size();
    }

    /** Drops every picked contract. */
    public void clear() {
        if (contracts.isEmpty()) return;
        contracts.clear();
        fireChanged();
    }

    /** Picks the contracts of the given orders in place of the current ones. */
    public void select(OrderBatch orders) {
        contracts.clear();
        if (orders != null) {
            for (DerivativeCacheEntry entry : orders) {
                if (entry != null && !contracts.contains(entry)) contracts.add(entry);
            }
        }
        fireChanged();
    }

    public boolean isSelected(DerivativeCacheEntry entry) {
        return contracts.contains(entry);
    }

    /** The picked contracts, as a copy. */
    public List<DerivativeCacheEntry> contracts() {
        return new ArrayList<>(contracts);
    }

    /** Picks the given contracts in place of the current ones. */
    public void setContracts(Collection<? extends DerivativeCacheEntry> entries) {
        contracts.clear();
        if (entries != null) contracts.addAll(entries);
        fireChanged();
    }

    public void addChangeListener(Runnable listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeChangeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (Runnable l : listeners) l.run();
    }
}
