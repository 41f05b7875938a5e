package trader.alert.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The alert service of a session: who follows changes of the session's alerts, and the count of
 * alerts set.
 */
public class AlertService {
    private final List<AlertDataListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int alertCount;

    public void addListener(AlertDataListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AlertDataListener listener) {
        listeners.remove(listener);
    }

    public int getAlertCount() {
        return alertCount;
    }

    /** Takes the new count of alerts and tells the listeners. */
    public void setAlertCount(int count) {
        alertCount = count;
        fireAlertsChanged();
    }

    public void fireAlertsChanged() {
        for (AlertDataListener listener : listeners) {
            listener.onAlertsChanged();
        }
    }

    private final java.util.Set<Long> acknowledged = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** The user saw the alert with the id: it no longer counts, and the listeners are told. */
    public void acknowledge(long id) {
        if (acknowledged.add(id)) {
            synchronized (this) {
                alertCount = Math.max(0, alertCount - 1);
            }
            fireAlertsChanged();
        }
    }

    public boolean isAcknowledged(long id) {
        return acknowledged.contains(id);
    }
}
