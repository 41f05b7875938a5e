package feature.roe;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jsecdef.DerivativeCacheEntry;

/**
 * The security definition an order panel's symbol resolved to, with the trading class and
 * multiplier taken from it. Listeners hear when the definition is replaced or cleared.
 */
class DefinitionModel {

    private final List<ChangeListener> listeners = new ArrayList<>();
    private DerivativeCacheEntry definition;
    private String tradingClass;
    private String multiplier;

    /** The definition of the symbol; null while none is known. */
    DerivativeCacheEntry getDefinition() {
        return definition;
    }

    void setDefinition(DerivativeCacheEntry definition) {
        this.definition = definition;
        fireChanged();
    }

    boolean isValid() {
        return definition != null;
    }

    String getTradingClass() {
        return tradingClass;
    }

    void setTradingClass(String tradingClass) {
        this.tradingClass = tradingClass;
    }

    String getMultiplier() {
        return multiplier;
    }

    void setMultiplier(String multiplier) {
        this.multiplier = multiplier;
    }

    void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : new ArrayList<>(listeners)) {
            listener.stateChanged(event);
        }
    }
}
