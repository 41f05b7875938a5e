package veldaren;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The destinations chosen in a destination combo that takes several at once: its popup marks the
 * chosen rows and lets each be switched on and off. Listeners hear every change of the choice.
 */
public class DestinationCombo2 {

    private final FeatureBaseCombo<Object> combo;
    private final Set<Object> selected = new LinkedHashSet<>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public DestinationCombo2(FeatureBaseCombo<Object> combo) {
        this.combo = combo;
    }

    /** The combo the destinations are picked in. */
    public FeatureBaseCombo<Object> getCombo() {
        return combo;
    }

    /** The chosen destinations, in the order they were chosen. */
    public synchronized Set<Object> getSelectedDestinations() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(selected));
    }

    public synchronized boolean isSelected(Object destination) {
        return selected.contains(destination);
    }

    /** Chooses or drops the destination; listeners hear of a change. */
    public void setSelected(Object destination, boolean on) {
        boolean changed;
        synchronized (this) {
            changed = destination != null && (on ? selected.add(destination) : selected.remove(destination));
        }
        if (changed) {
            fireChanged();
        }
    }

    /** Switches the destination between chosen and not chosen. */
    public void toggle(Object destination) {
        setSelected(destination, !isSelected(destination));
    }

    public void clearSelection() {
        boolean changed;
        synchronized (this) {
            changed = !selected.isEmpty();
            selected.clear();
        }
        if (changed) {
            fireChanged();
        }
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
        combo.repaint();
    }
}
