package feature.journal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import veldaren.wintab.WintabEventListener;

/**
 * Carries the changes of a journal to the panels of its window: each change posted is handed to
 * every listener, in the order they registered.
 */
public class JournalEventBus {

    private final List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(WintabEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WintabEventListener listener) {
        listeners.remove(listener);
    }

    /** Hands the change to every listener. */
    public void post(JournalModelEvent event) {
        if (event == null) {
            return;
        }
        JournalWintabEvent wintabEvent = new JournalWintabEvent(event);
        for (WintabEventListener l : listeners) {
            l.onWintabEvent(wintabEvent);
        }
    }
}
