package feature.calendars.unified.ui.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.json.h;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.calendars.shared.messages.CalendarEventMessage;
import feature.calendars.unified.CalendarEvent;
import jclient.Contract2;
import jtable.basic.ColumnLayout2;
import veldaren.wintab.grid.WintabViewMode;

/** A calendar table hands its right-click menu the events grouped by id, for every table a window builds. */
class CalendarMetaTableTest {

    @AfterEach void unified() { CalendarMetaColumn.setUnifiedMode(true); }

    private static CalendarEvent event(int conid, String symbol) {
        CalendarEventMessage m = new CalendarEventMessage(0, new h(Map.of("date", "20250314", "root", "R", "symbol", symbol)));
        return new CalendarEvent(new Contract2(conid, symbol, null, "SMART", "USD"), List.of(), m, null, null);
    }

    /** Builds a table over the events as a calendar panel does and returns the events it grouped by id. */
    private static Map<Integer, List<CalendarEvent>> build(List<CalendarEvent> events) throws Exception {
        Map<Integer, List<CalendarEvent>> byId = new HashMap<>();
        SwingUtilities.invokeAndWait(() -> new CalendarMetaTable<>(
                new CalendarMetaTableModel<>(new ColumnLayout2(), WintabViewMode.FULL), WintabViewMode.FULL,
                events, null, byId, new HashMap<>(), "earnings").model().destroy());
        return byId;
    }

    @Test
    void eachTableGroupsItsEventsByIdAndLeavesTheWindowInUnifiedMode() throws Exception {
        CalendarEvent ibm = event(1, "IBM"), ibm2 = event(1, "IBM"), aapl = event(2, "AAPL");
        Map<Integer, List<CalendarEvent>> first = build(List.of(ibm, aapl, ibm2));
        assertEquals(List.of(ibm, ibm2), first.get(1));
        assertEquals(List.of(aapl), first.get(2));
        assertTrue(CalendarMetaColumn.isUnifiedMode());
        // a second table of the same window, e.g. another event type, groups its events too
        assertEquals(List.of(aapl), build(List.of(aapl)).get(2));
    }
}
