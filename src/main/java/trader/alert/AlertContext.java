package trader.alert;

import trader.alert.data.Alert;
import trader.alert.data.AlertConditions;
import trader.alert.data.AlertList;
import trader.alert.data.AlertStore;

/**
 * The alerts of the session and what the alert window works on: the list of alerts, the alert
 * selected in it, and copies made of alerts. Changes are told to the session's alert listeners.
 */
public class AlertContext {

    /** Makes new alerts from existing ones. */
    public static final class AlertFactory {
        /** A new, inactive alert with the texts and copies of the conditions of the given one. */
        public Alert copy(Alert source) {
            Alert copy = new Alert(false);
            copy.setTitle(source.getTitle());
            copy.setDescription(source.getDescription());
            copy.setSymbol(source.getSymbol());
            copy.setOrderKind(source.getOrderKind());
            copy.setReferenceId(source.getReferenceId());
            copy.setConId(source.getConId());
            copy.setEventTime(source.getEventTime());
            AlertConditions conditions = source.getConditions();
            copy.setConditions(conditions == null ? null : conditions.copy());
            return copy;
        }
    }

    /** Which alert of the list is selected. */
    public static final class AlertSelection {
        private volatile Alert selected;

        public Alert getSelected() {
            return selected;
        }

        public void setSelected(Alert alert) {
            selected = alert;
        }
    }

    private final AlertStore store;
    private final AlertFactory factory = new AlertFactory();
    private final AlertSelection table = new AlertSelection();

    public AlertContext(AlertStore store) {
        this.store = store;
    }

    public AlertList getAlerts() {
        return store.getAlerts();
    }

    public AlertFactory getAlertFactory() {
        return factory;
    }

    public AlertSelection getAlertTable() {
        return table;
    }

    /** Opens alerts in the alert editor. */
    public AlertManager.Editor getAlertEditor() {
        return jclient.ClientContext.getInstance().getAlertManager().getEditor();
    }

    /** Adds the alert, or keeps the change of one already in the list, and tells the listeners. */
    public void update(Alert alert) {
        store.store(alert);
    }

    /** Removes the alert and tells the listeners where it stood. */
    public void remove(Alert alert) {
        store.remove(alert);
    }
}
