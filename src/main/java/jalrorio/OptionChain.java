package jalrorio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import jsecdef.DerivativeCacheEntry;

/**
 * The option chain of an underlying built from its security definitions, with a selection that
 * narrows it by symbol (trading class), expiry, right, strike, exchange and currency. A dimension
 * without a selection takes all its values.
 */
public class OptionChain {
    private final List<DerivativeCacheEntry> definitions = new ArrayList<>();
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private Set<String> symbols;
    private Set<String> expiries;
    private Set<Character> rights;
    private Set<Double> strikes;
    private Set<String> exchanges;
    private Set<String> currencies;

    public OptionChain(Collection<DerivativeCacheEntry> definitions) {
        if (definitions != null) {
            for (DerivativeCacheEntry e : definitions) {
                if (e != null) {
                    this.definitions.add(e);
                }
            }
        }
    }

    /** The symbol an entry is listed under: its trading class, or its symbol without one. */
    private static String symbolOf(DerivativeCacheEntry e) {
        String tradingClass = e.getTradingClass();
        return tradingClass == null || tradingClass.isEmpty() ? e.getSymbol() : tradingClass;
    }

    /** The symbols of the chain, sorted; the symbol selection does not narrow them. */
    public synchronized String[] getSymbols() {
        Set<String> set = new TreeSet<>();
        for (DerivativeCacheEntry e : definitions) {
            String s = symbolOf(e);
            if (s != null && !s.isEmpty()) {
                set.add(s);
            }
        }
        return set.toArray(new String[0]);
    }

    /** The expiries of the selected symbols, sorted. */
    public synchronized String[] getExpiries() {
        Set<String> set = new TreeSet<>();
        for (DerivativeCacheEntry e : definitions) {
            if (matches(symbols, symbolOf(e)) && e.getExpiry() != null && !e.getExpiry().isEmpty()) {
                set.add(e.getExpiry());
            }
        }
        return set.toArray(new String[0]);
    }

    /** The strikes of the selected symbols, expiries and rights, ascending. */
    public synchronized Double[] getStrikes() {
        Set<Double> set = new TreeSet<>();
        for (DerivativeCacheEntry e : definitions) {
            if (matches(symbols, symbolOf(e)) && matches(expiries, e.getExpiry()) && matches(rights, e.getRight())) {
                set.add(e.getStrike());
            }
        }
        return set.toArray(new Double[0]);
    }

    /**
     * Selects values per dimension; a null array leaves that dimension as it is. Without additive
     * the given values replace the dimension's selection, with it they are added. With notify the
     * chain's change listeners hear of it; onSelected, when given, runs afterwards.
     */
    public void select(String[] symbolValues, String[] expiryValues, Character[] rightValues, Object[] strikeValues,
            String[] exchangeValues, String[] currencyValues, boolean additive, boolean notify, Runnable onSelected) {
        synchronized (this) {
            symbols = merge(symbols, symbolValues, additive);
            expiries = merge(expiries, expiryValues, additive);
            rights = merge(rights, rightValues, additive);
            if (strikeValues != null) {
                List<Double> list = new ArrayList<>();
                for (Object o : strikeValues) {
                    if (o instanceof Number) {
                        list.add(((Number) o).doubleValue());
                    }
                }
                strikes = merge(strikes, list.toArray(new Double[0]), additive);
            }
            exchanges = merge(exchanges, exchangeValues, additive);
            currencies = merge(currencies, currencyValues, additive);
        }
        if (notify) {
            for (Runnable r : changeListeners) {
                r.run();
            }
        }
        if (onSelected != null) {
            onSelected.run();
        }
    }

    /** Drops every selection, so the whole chain is selected. */
    public synchronized void clearSelection() {
        symbols = null;
        expiries = null;
        rights = null;
        strikes = null;
        exchanges = null;
        currencies = null;
    }

    /** The definitions that pass every selection, in chain order. */
    public synchronized List<DerivativeCacheEntry> getSelection() {
        List<DerivativeCacheEntry> result = new ArrayList<>();
        for (DerivativeCacheEntry e : definitions) {
            if (matches(symbols, symbolOf(e)) && matches(expiries, e.getExpiry()) && matches(rights, e.getRight())
                    && matches(strikes, e.getStrike()) && matches(exchanges, e.getExchange())
                    && matches(currencies, e.getCurrency())) {
                result.add(e);
            }
        }
        return result;
    }

    /** All definitions of the chain. */
    public synchronized List<DerivativeCacheEntry> getDefinitions() {
        return Collections.unmodifiableList(new ArrayList<>(definitions));
    }

    public synchronized boolean isEmpty() {
        return definitions.isEmpty();
    }

    public void addChangeListener(Runnable listener) {
        if (listener != null) {
            changeListeners.add(listener);
        }
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private static <T> Set<T> merge(Set<T> current, T[] values, boolean additive) {
        if (values == null) {
            return current;
        }
        Set<T> result = additive && current != null ? new LinkedHashSet<>(current) : new LinkedHashSet<>();
        result.addAll(Arrays.asList(values));
        return result;
    }

    private static <T> boolean matches(Set<T> selection, T value) {
        return selection == null || selection.contains(value);
    }
}
