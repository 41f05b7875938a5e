package trader.alert.data;

/**
 * The alerts of the session: the list the alert window and the event views read, kept in step
 * with the server. Adding, changing and removing an alert tells the session's alert listeners.
 */
public class AlertStore {

    private final AlertList alerts = new AlertList();
    private final AlertData listeners;

    public AlertStore(AlertData listeners) {
        this.listeners = listeners;
    }

    public AlertList getAlerts() {
        return alerts;
    }

    /** The alerts the filter accepts. */
    public AlertList find(AlertFilter filter) {
        return alerts.findAll(filter);
    }

    /** Adds the alert, or keeps the change of one already held, and tells the listeners. */
    public void store(Alert alert) {
        if (alerts.indexOf(alert) < 0) {
            alerts.add(alert);
        }
        listeners.fireAlertUpdated(alert);
    }

    /** Removes the alert and tells the listeners where it stood. */
    public void remove(Alert alert) {
        int index = alerts.indexOf(alert);
        if (alerts.remove(alert)) {
            listeners.fireAlertRemoved(index, alert);
        }
    }
}
