package feature.spread;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The universe of spread trading: the underlying symbols, contract ids and combo keys whose
 * positions, orders and trades the spread filters let through. Listeners hear of every change.
 */
public class SpreadRegistry {

    private final Set<String> symbols = ConcurrentHashMap.newKeySet();
    private final Set<Integer> contractIds = ConcurrentHashMap.newKeySet();
    private final Set<String> comboKeys = ConcurrentHashMap.newKeySet();
    private final List<SpreadListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(SpreadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SpreadListener listener) {
        listeners.remove(listener);
    }

    /** Whether the symbol, or combo key given as text, belongs to the universe. */
    public boolean matches(String key) {
        return key != null && (symbols.contains(key) || comboKeys.contains(key));
    }

    /** Whether the contract id belongs to the universe. */
    public boolean matches(int contractId) {
        return contractIds.contains(contractId);
    }

    /** Whether the combo, by its key, belongs to the universe. */
    public boolean matchesCombo(Object comboKey) {
        return comboKey != null && comboKeys.contains(comboKey.toString());
    }

    /** Adds the symbol with its contract id; 0 adds the symbol only. */
    public void addInstrument(String symbol, int contractId) {
        boolean changed = symbol != null && symbols.add(symbol);
        changed |= contractId != 0 && contractIds.add(contractId);
        if (changed) {
            fireChanged();
        }
    }

    public void addCombo(Object comboKey) {
        if (comboKey != null && comboKeys.add(comboKey.toString())) {
            fireChanged();
        }
    }

    /** Makes the universe exactly the given symbols, contract ids and combo keys. */
    public void setAll(Collection<String> newSymbols, Collection<Integer> newContractIds, Collection<?> newComboKeys) {
        symbols.clear();
        contractIds.clear();
        comboKeys.clear();
        if (newSymbols != null) {
            symbols.addAll(newSymbols);
        }
        if (newContractIds != null) {
            contractIds.addAll(newContractIds);
        }
        if (newComboKeys != null) {
            for (Object key : newComboKeys) {
                comboKeys.add(String.valueOf(key));
            }
        }
        fireChanged();
    }

    public void clear() {
        if (symbols.isEmpty() && contractIds.isEmpty() && comboKeys.isEmpty()) {
            return;
        }
        symbols.clear();
        contractIds.clear();
        comboKeys.clear();
        fireChanged();
    }

    public boolean isEmpty() {
        return symbols.isEmpty() && contractIds.isEmpty() && comboKeys.isEmpty();
    }

    private void fireChanged() {
        for (SpreadListener listener : listeners) {
            listener.onRegistryChanged(this);
        }
    }
}
