package trader.alert.action;

import trader.alert.AlertContext;
import trader.alert.data.Alert;

/** What the alert actions share. */
final class AlertActions {

    private AlertActions() {
    }

    /** Keeps the change of the alert in the session and shows it. */
    static void update(AlertContext context, Alert alert) {
        context.update(alert);
        context.getAlertTable().setSelected(alert);
    }
}
