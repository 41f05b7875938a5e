package jalrotor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;

import app.portfolio.ExerciseRules;
import app.portfolio.PortfolioSource;

import jalrotor.def.AccountSpec;
import jalrotor.portfolio.PortfolioListener;

/**
 * The positions of one kind of portfolio (held with the broker, away or pending), one record per
 * account and contract, as the account data reports them. Listeners hear every change.
 */
public class PortfolioPositions implements PortfolioSource {

    private final String name;
    private final Map<String, ExerciseRules> records = new ConcurrentHashMap<>();
    private final List<PortfolioListener> listeners = new CopyOnWriteArrayList<>();

    public PortfolioPositions(String name) {
        this.name = name;
    }

    private static String keyOf(ExerciseRules record) {
        return record.getAccount().getAccountId() + ":" + record.getConid();
    }

    /** Adds or replaces the record of its account and contract and tells the listeners. */
    public void update(ExerciseRules record) {
        if (record != null) {
            records.put(keyOf(record), record);
            fireChanged(keyOf(record));
        }
    }

    /** Drops every record and tells the listeners. */
    public void clear() {
        records.clear();
        fireChanged(null);
    }

    private void fireChanged(String key) {
        ChangeEvent event = new ChangeEvent(this);
        for (PortfolioListener l : listeners) {
            if (key == null || PortfolioSource.matches(l, key)) {
                l.stateChanged(event);
            }
        }
    }

    @Override
    public Collection<ExerciseRules> getRecords() {
        return new ArrayList<>(records.values());
    }

    /** Several accounts share a portfolio of one kind. */
    @Override
    public AccountSpec account() {
        return null;
    }

    @Override
    public void addPortfolioListener(PortfolioListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removePortfolioListener(PortfolioListener listener) {
        listeners.remove(listener);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isAccountSpecific() {
        return false;
    }

    @Override
    public boolean isReal() {
        return true;
    }
}
