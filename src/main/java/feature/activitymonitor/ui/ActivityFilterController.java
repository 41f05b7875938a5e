package feature.activitymonitor.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Whether an activity monitor panel filters the rows it shows; listeners hear of each change,
 * so the panel's table can be filtered again or shown whole.
 */
class ActivityFilterController {
    private final Object source;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean filtering = true;

    ActivityFilterController(Object source) {
        this.source = source;
    }

    boolean isFiltering() {
        return filtering;
    }

    /** Switches the filtering on or off; the listeners are told only when it changes. */
    void setFiltering(boolean value) {
        if (filtering == value) {
            return;
        }
        filtering = value;
        ChangeEvent event = new ChangeEvent(source);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }

    void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
}
