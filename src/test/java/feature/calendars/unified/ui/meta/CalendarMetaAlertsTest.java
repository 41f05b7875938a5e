/*
 * Checks CalendarMetaRow keys and how alerts fired through ClientContext's AlertData reach rows of
 * a CalendarMetaTableModel. A listener records the first row of each UPDATE event. An alert
 * matches a row when its reference id equals the row key: the matching row's alert time is set or
 * cleared and an update is fired for that row alone. Laying out a row through getRowSpan makes it
 * take the id of an alert in the client's alert list whose reference is its key.
 */
package feature.calendars.unified.ui.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.calendars.shared.messages.CalendarEventMessage;
import feature.calendars.unified.CalendarEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.event.TableModelEvent;
import jclient.ClientContext;
import jclient.Contract2;
import jtable.basic.ColumnLayout2;
import jutils.CalendarDate;
import org.json.h;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import trader.alert.data.Alert;
import trader.alert.data.AlertData;
import veldaren.wintab.grid.WintabViewMode;

/** Calendar table rows and event alerts: a row's key is the alert reference; alert changes update only that row. */
class CalendarMetaAlertsTest {

    /**
     * Each test gets a new model, destroyed after it in release().
     */
    private final CalendarMetaTableModel<CalendarMetaRow> model = new CalendarMetaTableModel<>(new ColumnLayout2(), WintabViewMode.FULL);
    private final List<Integer> updatedRows = new ArrayList<>();

    /**
     * The message supplies date, root, symbol and suffix. With root R, symbol IBM, date 20250314
     * and suffix e1 the key is "R.IBM..20250314.e1", with an empty field between symbol and date.
     */
    private static CalendarMetaRow row(String symbol, String suffix) {
        CalendarEventMessage m = new CalendarEventMessage(0, new h(Map.of("date", "20250314", "root", "R", "symbol", symbol, "suffix", suffix)));
        return new CalendarMetaRow(new CalendarEvent(new Contract2(1, symbol, null, "SMART", "USD"), List.of(), m, null, null), WintabViewMode.FULL);
    }

    private static Alert alertOn(String referenceId, long id) {
        Alert alert = new Alert(id, true);
        alert.setReferenceId(referenceId);
        return alert;
    }

    /**
     * The alert data used below comes from the shared ClientContext.instance(), so each model is
     * destroyed before the next test builds its own.
     */
    @AfterEach
    void release() {
        model.destroy();
    }

    @Test
    void rowKeyJoinsRootSymbolExchangeDayAndSuffix() {
        assertEquals("R.IBM..20250314.e1", row("IBM", "e1").getKey());
        assertNull(new CalendarMetaRow().getKey(), "a row without an event has no key");
    }

    @Test
    void alertUpdatesAndRemovalsReachOnlyTheMatchingRow() {
        CalendarMetaRow ibm = row("IBM", "e1"), aapl = row("AAPL", "e2");
        model.getRowModel().addRow(ibm);
        model.getRowModel().addRow(aapl);
        model.addTableModelListener(e -> { if (e.getType() == TableModelEvent.UPDATE) updatedRows.add(e.getFirstRow()); });
        AlertData alerts = ClientContext.instance().getAlertData();
        // The alert refers to AAPL's key, and AAPL was added second, so its update must arrive for
        // row index 1.
        Alert alert = alertOn(aapl.getKey(), 7);
        CalendarDate when = new CalendarDate(1_700_000_000_000L);
        alert.trigger(when);
        alerts.fireAlertUpdated(alert);
        assertEquals(when, aapl.getAlertTime());
        assertNull(ibm.getAlertTime());
        assertEquals(List.of(1), updatedRows);
        // One alert refers to a key no row has, and a removed alert has a null reference. Neither
        // one may fire an update.
        alerts.fireAlertUpdated(alertOn("other", 8));
        alerts.fireAlertRemoved(0, alertOn(null, 9));
        assertEquals(List.of(1), updatedRows, "alerts on no row change nothing");
        // Removing the matching alert clears the row's alert time and fires a second update for
        // row 1.
        alerts.fireAlertRemoved(0, alert);
        assertNull(aapl.getAlertTime());
        assertEquals(List.of(1, 1), updatedRows);
    }

    @Test
    void aRowTakesTheIdOfTheAlertSetOnItWhenLaidOut() {
        CalendarMetaRow ibm = row("IBM", "e1");
        Alert alert = alertOn(ibm.getKey(), 42);
        // The alert is in the client's alert list only while getRowSpan runs. The id 42 it gives
        // the row is still there after the alert is removed.
        ClientContext.instance().getAlertContext().getAlerts().add(alert);
        assertEquals(1, model.getRowSpan(ibm, 0));
        ClientContext.instance().getAlertContext().getAlerts().remove(alert);
        assertEquals(42L, ibm.getEventId());
        CalendarMetaRow other = row("MSFT", "e3");
        // No alert refers to MSFT's key, so getRowSpan leaves the id 5 set here untouched.
        other.setEventId(5L);
        model.getRowSpan(other, 0);
        assertEquals(5L, other.getEventId(), "no alert: the id set before stays");
    }
}
