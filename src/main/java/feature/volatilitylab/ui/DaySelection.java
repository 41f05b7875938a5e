package feature.volatilitylab.ui;

import feature.volatilitylab.base.CustomDate;

import ia.termstruct.TermStructSelectable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The days a chart compares, as the user chose them, in the order chosen; a day is held once.
 * Listeners run after each change.
 */
public class DaySelection implements TermStructSelectable.SelectionSource {

    private final List<CustomDate> days = new ArrayList<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public DaySelection() {
    }

    public DaySelection(List<CustomDate> days) {
        setSelectedDays(days);
    }

    /** The chosen days; empty when none is chosen. */
    public synchronized List<CustomDate> getSelectedDays() {
        return Collections.unmodifiableList(new ArrayList<>(days));
    }

    /** The chosen days, as a term structure reads its day selection. */
    @Override
    public List<CustomDate> getSelection() {
        return getSelectedDays();
    }

    /** Replaces the chosen days; null days and repeats are dropped. */
    public void setSelectedDays(List<CustomDate> selected) {
        synchronized (this) {
            days.clear();
            if (selected != null) {
                for (CustomDate day : selected) {
                    if (day != null && !days.contains(day)) {
                        days.add(day);
                    }
                }
            }
        }
        fireChanged();
    }

    /** Adds the day unless it is chosen already; true if it was added. */
    public boolean addDay(CustomDate day) {
        boolean added;
        synchronized (this) {
            added = day != null && !days.contains(day) && days.add(day);
        }
        if (added) {
            fireChanged();
        }
        return added;
    }

    /** Removes the day; true if it was chosen. */
    public boolean removeDay(CustomDate day) {
        boolean removed;
        synchronized (this) {
            removed = days.remove(day);
        }
        if (removed) {
            fireChanged();
        }
        return removed;
    }

    public synchronized boolean isSelected(CustomDate day) {
        return days.contains(day);
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
