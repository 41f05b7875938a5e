package feature.calendars.columns;

import feature.selector.SelectorKind;

import jclient.ClientContext;

import trader.alert.data.Alert;

/**
 * Base of the calendar columns that set alerts on calendar events. Turning on an alert kind marks
 * it selected in the client, and a new alert is opened in the alert editor.
 */
public abstract class CalendarAlertBaseColumn extends AbstractCalendarColumn {

    private static final AlertHandler EDITOR_HANDLER =
            alert -> ClientContext.getInstance().getAlertManager().getEditor().open(alert);

    /** The client the columns work in. */
    static ColumnContext context() {
        return new ColumnContext(ClientContext.getInstance());
    }

    /** Where the alerts made from the columns go. */
    static AlertHandler alertHandler() {
        return EDITOR_HANDLER;
    }

    /** Takes an alert made from a calendar event. */
    interface AlertHandler {
        void handle(Alert alert);
    }

    /** The client seen from the columns. */
    static final class ColumnContext {
        private final ClientContext client;

        ColumnContext(ClientContext client) {
            this.client = client;
        }

        SelectorModel selectorModel() {
            return new SelectorModel(client);
        }
    }

    /** The alert kinds selected in the client. */
    static final class SelectorModel {
        private final ClientContext client;

        SelectorModel(ClientContext client) {
            this.client = client;
        }

        void setSelected(SelectorKind kind, boolean selected) {
            client.setEnabled(kind, selected);
        }
    }
}
