package trader.alert;

import java.awt.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.secdeffarm.json.RequestDispatcher;

import jclient.ClientContext;

import trader.alert.data.Alert;

/**
 * Keeps the session's alerts with the server: stores them in the session's alert list, sends
 * them to the alert service, and opens them in the alert editor.
 */
public class AlertManager {

    private static final Logger LOG = LogManager.getLogger(AlertManager.class);

    /** Opens alerts in the alert editor, over the main window. */
    public final class Editor {
        public void open(Alert alert) {
            Window owner = ClientContext.mainWindow();
            AlertEditor.forAlert(owner, alert).display();
        }

        public void edit(Alert alert) {
            open(alert);
        }
    }

    private final ClientContext client;
    private final Editor editor = new Editor();

    public AlertManager(ClientContext client) {
        this.client = client;
    }

    public Editor getEditor() {
        return editor;
    }

    /** The session's alert list, for look-ups such as the alerts of one contract. */
    public trader.alert.data.AlertStore store() {
        return client.getAlertStore();
    }

    /** Keeps the alert in the session's alert list. */
    public void store(Alert alert) {
        client.getAlertStore().store(alert);
    }

    /** Sends the alert to the server; the task runs once the server kept it. */
    public void send(Alert alert, Runnable onSaved) {
        RequestDispatcher.get(client).send(new AlertRequest(alert, AlertRequest.Action.SAVE, new AlertRequest.Callback() {
            @Override
            public void onSaved(Alert saved) {
                client.getAlertStore().store(saved);
                if (onSaved != null) {
                    onSaved.run();
                }
            }

            @Override
            public void onFailure(Alert failed, String message) {
                LOG.error("Alert {} was not saved: {}", failed, message);
            }
        }));
    }

    /** Deletes the alert on the server and from the session; the task runs once it is gone. */
    public void delete(Alert alert, Runnable onDeleted) {
        RequestDispatcher.get(client).send(new AlertRequest(alert, AlertRequest.Action.DELETE, new AlertRequest.Callback() {
            @Override
            public void onSaved(Alert deleted) {
                client.getAlertStore().remove(deleted);
                if (onDeleted != null) {
                    onDeleted.run();
                }
            }

            @Override
            public void onFailure(Alert failed, String message) {
                LOG.error("Alert {} was not deleted: {}", failed, message);
            }
        }));
    }
}
