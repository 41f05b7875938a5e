package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The session's MES mode. While it is active, top-level portfolio rows that have no trades
 * position show no drill-down marker; listeners are told when the mode is switched.
 */
public class MesController {
    private volatile boolean active;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public boolean isActive() {
        return active;
    }

    /** Switches the mode; the listeners are told only when it changes. */
    public void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }

    public void addChangeListener(ChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
}
