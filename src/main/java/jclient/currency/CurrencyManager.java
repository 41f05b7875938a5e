package jclient.currency;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The currencies the server allows for the session, as the logon message lists them. Listeners
 * are told when the set changes.
 */
public class CurrencyManager {

    private final Set<String> currencies = new CopyOnWriteArraySet<>();
    private final Set<Runnable> listeners = new CopyOnWriteArraySet<>();

    /**
     * Adds the currencies of a logon descriptor value: a collection of codes, or codes in one text
     * separated by commas, semicolons or blanks.
     */
    public void update(Object value) {
        if (value == null) {
            return;
        }
        boolean changed = false;
        if (value instanceof Collection) {
            for (Object o : (Collection<?>) value) {
                changed |= add(o);
            }
        } else {
            for (String code : value.toString().split("[,;\\s]+")) {
                changed |= add(code);
            }
        }
        if (changed) {
            fireChanged();
        }
    }

    private boolean add(Object code) {
        String c = code == null ? "" : code.toString().trim().toUpperCase();
        return !c.isEmpty() && currencies.add(c);
    }

    /** Forgets every currency. */
    public void clear() {
        if (!currencies.isEmpty()) {
            currencies.clear();
            fireChanged();
        }
    }

    public Set<String> getCurrencies() {
        return Collections.unmodifiableSet(currencies);
    }

    public boolean contains(String currency) {
        return currency != null && currencies.contains(currency.trim().toUpperCase());
    }

    public void addChangeListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (Runnable l : listeners) {
            l.run();
        }
    }
}
