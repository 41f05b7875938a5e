package trader.alert.action;

import jclient.ClientContext;

import trader.alert.AlertManager;
import trader.alert.data.Alert;

/**
 * Carries out the actions of the alert window on alerts: switching them on, marking them seen
 * and closing them, keeping the server in step. The callback is told once each is done.
 */
public class AlertProcessor {

    private static AlertManager manager() {
        return ClientContext.getInstance().getAlertManager();
    }

    /** Switches the alert on again and sends it to the server. */
    public void activate(Alert alert, AlertCallback callback) {
        alert.setDeactivated(false);
        manager().store(alert);
        manager().send(alert, () -> callback.onDone(alert));
    }

    /** Marks the alert as seen since it went off. */
    public void process(Alert alert, AlertCallback callback) {
        alert.setHandled(true);
        manager().store(alert);
        callback.onDone(alert);
    }

    /** Deletes the alert on the server and from the session. */
    public void close(Alert alert, AlertCallback callback) {
        manager().delete(alert, () -> callback.onDone(alert));
    }
}
