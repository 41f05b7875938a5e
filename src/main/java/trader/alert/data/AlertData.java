package trader.alert.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The alert list of the session as its views follow it: who is told when an alert changes or is
 * removed.
 */
public class AlertData {
    private final List<AlertListener> listeners = new CopyOnWriteArrayList<>();
    /** The triggered order alerts not yet cleared; follows this list through its listener. */
    private final ClearingFlags clearingFlags = new ClearingFlags(this);

    public ClearingFlags getClearingFlags() {
        return clearingFlags;
    }

    public void addListener(AlertListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AlertListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners the alert was added or changed. */
    public void fireAlertUpdated(Alert alert) {
        for (AlertListener listener : listeners) {
            listener.onAlertUpdated(alert);
        }
    }

    /** Tells the listeners the alert was removed from where it stood in the list. */
    public void fireAlertRemoved(int index, Alert alert) {
        for (AlertListener listener : listeners) {
            listener.onAlertRemoved(index, alert);
        }
    }
}
