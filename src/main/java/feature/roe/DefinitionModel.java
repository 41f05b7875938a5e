package feature.roe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jfix.ColumnFilter;

import jsecdef.DerivativeCacheEntry;

import trader.order.entry.DefinitionUpdateListener;

/**
 * The security definition an order panel's symbol resolved to, with the trading class and
 * multiplier taken from it. Listeners hear when the definition is replaced or cleared.
 */
class DefinitionModel {

    private final List<ChangeListener> listeners = new ArrayList<>();
    private final List<DefinitionUpdateListener> updateListeners = new ArrayList<>();
    private List<Date> expiryDates;
    private List<Double> strikes;
    private DerivativeCacheEntry underlying;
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
        for (DefinitionUpdateListener listener : new ArrayList<>(updateListeners)) {
            listener.onStockDefContentUpdated();
        }
    }

    /** The expiries the symbol's options offer, earliest first; null while they are not known. */
    List<Date> getExpiryDates() {
        return expiryDates;
    }

    void setExpiryDates(List<Date> expiryDates) {
        this.expiryDates = expiryDates;
        for (DefinitionUpdateListener listener : new ArrayList<>(updateListeners)) {
            listener.onExpiryDatesUpdated();
        }
    }

    /** The strikes of the chosen expiry, ascending; null while they are not known. */
    List<Double> getStrikes() {
        return strikes;
    }

    void setStrikes(List<Double> strikes) {
        this.strikes = strikes;
        for (DefinitionUpdateListener listener : new ArrayList<>(updateListeners)) {
            listener.onStrikesUpdated();
        }
    }

    /** Whether there is a strike to fall back on when no price of the underlying is known. */
    boolean hasDefaultStrike() {
        return strikes != null && !strikes.isEmpty();
    }

    /** The definition of the options' underlying; null while none is known. */
    DerivativeCacheEntry getUnderlying() {
        return underlying;
    }

    void setUnderlying(DerivativeCacheEntry underlying) {
        this.underlying = underlying;
    }

    /**
     * The price level the strike stands for, to compare with a price of the underlying of the
     * given kind: the strike price itself, as strikes and underlying prices are quoted alike.
     */
    double getStrikeMetric(ColumnFilter type, double strike) {
        return strike;
    }

    /** Whether expiries are labelled by their last trading day: the definition's differs from its expiry. */
    boolean showsLastTradingDay() {
        return definition != null && !Objects.equals(definition.getLastTradingDay(), definition.getExpiry());
    }

    /** Tells the listener as definitions, expiries and strikes of the symbol arrive. */
    void addUpdateListener(DefinitionUpdateListener listener) {
        updateListeners.add(listener);
    }

    void removeUpdateListener(DefinitionUpdateListener listener) {
        updateListeners.remove(listener);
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
