package trader.exercise.data;

import ia.ExerciseRules;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jsecdef.DerivativeCacheEntry;

import jutils.Quantity;

/**
 * The data of an exercise window: the option positions of the portfolio, keyed by contract id,
 * and the security definitions received for them. It reloads the positions from the remote
 * portfolio source, applies single position changes, and tells its listeners of every change.
 */
public class ExerciseDataModel {

    private final int id;
    private final Supplier<? extends Collection<ExerciseRules>> remote;
    private final Map<Integer, ExerciseRules> positions = new ConcurrentHashMap<>();
    private final Map<Integer, DerivativeCacheEntry> securities = new ConcurrentHashMap<>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean disposed;

    /**
     * @param id the id of the exercise window the data belongs to
     * @param remote the source the positions are reloaded from
     */
    public ExerciseDataModel(int id, Supplier<? extends Collection<ExerciseRules>> remote) {
        this.id = id;
        this.remote = remote;
    }

    public int getId() {
        return id;
    }

    /** Replaces the positions with those of the source; a disposed model stays empty. */
    public void reload(Supplier<? extends Collection<ExerciseRules>> source) {
        if (disposed) {
            return;
        }
        positions.clear();
        Collection<ExerciseRules> all = source == null ? null : source.get();
        if (all != null) {
            for (ExerciseRules rules : all) {
                putPosition(rules);
            }
        }
        fireChanged();
    }

    /** The positions, in no particular order. */
    public List<ExerciseRules> getPositions() {
        return Collections.unmodifiableList(new ArrayList<>(positions.values()));
    }

    /** The position of the contract; null when there is none. */
    public ExerciseRules getPosition(int conid) {
        return positions.get(conid);
    }

    /** The security definition received for the contract; null when none came yet. */
    public DerivativeCacheEntry getSecurity(int conid) {
        return securities.get(conid);
    }

    public void addChangeListener(ChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /** Drops the data and the listeners; later reloads and changes are ignored. */
    public void dispose() {
        disposed = true;
        listeners.clear();
        positions.clear();
        securities.clear();
    }

    private void putPosition(ExerciseRules rules) {
        if (rules == null || rules.getConid() <= 0) {
            return;
        }
        // A position without quantity is no longer held.
        if (Quantity.isZero(rules.getQuantity()) || !Quantity.isValid(rules.getQuantity())) {
            positions.remove(rules.getConid());
        } else {
            positions.put(rules.getConid(), rules);
        }
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(event);
        }
    }

    /** Keeps a security definition received for one of the positions. */
    static void addSecurity(ExerciseDataModel model, DerivativeCacheEntry entry) {
        if (model.disposed || entry == null || entry.getConid() <= 0) {
            return;
        }
        model.securities.put(entry.getConid(), entry);
        model.fireChanged();
    }

    /** Applies a change of one position: it is added, replaced or, without quantity, removed. */
    static void applyPortfolioChange(ExerciseDataModel model, ExerciseRules item) {
        if (model.disposed || item == null) {
            return;
        }
        model.putPosition(item);
        model.fireChanged();
    }

    /** The source the model reloads its positions from. */
    static Supplier<? extends Collection<ExerciseRules>> getRemote(ExerciseDataModel model) {
        return model.remote;
    }

    static boolean isDisposed(ExerciseDataModel model) {
        return model.disposed;
    }
}
