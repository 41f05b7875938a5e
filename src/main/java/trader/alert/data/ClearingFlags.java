package trader.alert.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The order alerts that went off and still wait for the user to clear them, in the order they
 * went off. It follows the alert list it is made for.
 */
public class ClearingFlags implements AlertListener {
    private final List<Alert> pending = new ArrayList<>();

    public ClearingFlags(AlertData data) {
        if (data != null) {
            data.addListener(this);
        }
    }

    /** Keeps a triggered, unhandled alert that places an order; drops it once handled or re-armed. */
    @Override
    public synchronized void onAlertUpdated(Alert alert) {
        if (alert == null) {
            return;
        }
        boolean waiting = alert.getOrderKind() != null
                && alert.getState() == AlertStatus.TRIGGERED
                && !alert.isHandled();
        int at = indexOf(alert);
        if (waiting && at < 0) {
            pending.add(alert);
        } else if (!waiting && at >= 0) {
            pending.remove(at);
        }
    }

    @Override
    public synchronized void onAlertRemoved(int index, Alert alert) {
        int at = indexOf(alert);
        if (at >= 0) {
            pending.remove(at);
        }
    }

    /** Number of order alerts waiting to be cleared. */
    public synchronized int size() {
        return pending.size();
    }

    /** The waiting order alert at the index. */
    public synchronized Alert get(int index) {
        return pending.get(index);
    }

    /** Clears every waiting alert: marks it handled and forgets it. */
    public synchronized void clear() {
        for (Alert alert : pending) {
            alert.setHandled(true);
        }
        pending.clear();
    }

    private int indexOf(Alert alert) {
        for (int i = 0; i < pending.size(); i++) {
            Alert a = pending.get(i);
            if (a == alert || (a.getId() != null && a.getId().equals(alert.getId()))) {
                return i;
            }
        }
        return -1;
    }
}
