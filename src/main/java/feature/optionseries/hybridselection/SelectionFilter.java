package feature.optionseries.hybridselection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One filter of the option series header: its name, the values it offers (e.g. the trading
 * classes or strikes of the chain) and those chosen. No value chosen means no filtering. The
 * listeners run on each change of the values or of the choice.
 */
public class SelectionFilter {

    private final String name;
    private final List<String> values = new CopyOnWriteArrayList<>();
    private final Set<String> selected = Collections.synchronizedSet(new LinkedHashSet<>());
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public SelectionFilter(String name) {
        this.name = name;
    }

    /** The name the selector shows while nothing is chosen. */
    public String getName() {
        return name;
    }

    /** The values offered, in order. */
    public List<String> getValues() {
        return new ArrayList<>(values);
    }

    /** Offers the values in place of those before; chosen values no longer offered are dropped. */
    public void setValues(List<String> offered) {
        values.clear();
        if (offered != null) {
            values.addAll(offered);
        }
        synchronized (selected) {
            selected.retainAll(values);
        }
        fire();
    }

    /** The values chosen, in the order offered. */
    public List<String> getSelected() {
        List<String> chosen = new ArrayList<>();
        for (String v : values) {
            if (selected.contains(v)) {
                chosen.add(v);
            }
        }
        return chosen;
    }

    public boolean isSelected(String value) {
        return selected.contains(value);
    }

    /** Chooses or drops one value. */
    public void setSelected(String value, boolean chosen) {
        boolean changed = chosen ? selected.add(value) : selected.remove(value);
        if (changed) {
            fire();
        }
    }

    /** Drops every choice: nothing is filtered. */
    public void clearSelection() {
        if (!selected.isEmpty()) {
            selected.clear();
            fire();
        }
    }

    /** Whether the value passes the filter: it is chosen, or nothing is. */
    public boolean accepts(String value) {
        return selected.isEmpty() || selected.contains(value);
    }

    /** A new selector component showing and changing this filter. */
    public HybridSelector createSelector() {
        return new HybridSelector(this);
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void fire() {
        for (Runnable l : listeners) {
            l.run();
        }
    }
}
