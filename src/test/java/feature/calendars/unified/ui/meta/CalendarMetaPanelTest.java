package feature.calendars.unified.ui.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.json.h;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.calendars.shared.messages.CalendarEventMessage;
import feature.calendars.shared.meta.CalendarMetaColumns;
import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.unified.CalendarEvent;
import feature.calendars.unified.ui.view.CalendarView;
import veldaren.wintab.grid.WintabViewMode;

/** A calendar table shows each event once, and the view counts the rows shown. */
class CalendarMetaPanelTest {

    private final CalendarView view = new CalendarView(null);

    @AfterEach void clear() throws Exception { SwingUtilities.invokeAndWait(view::clear); }

    private static CalendarEvent holiday(String date, String name) {
        return new CalendarEvent(0, name, null, new CalendarEventMessage(0, new h(Map.of("date", date, "name", name))), null, null);
    }

    private int shown(List<CalendarEvent> events) throws Exception {
        CalendarMetaEvent meta = new CalendarMetaEvent("holidays", "Holidays", null, new CalendarMetaColumns(), new CalendarMetaColumns());
        SwingUtilities.invokeAndWait(() -> view.update(meta, events, WintabViewMode.FULL, null, new HashMap<>(), new HashMap<>(), false));
        CalendarMetaPanel panel = view.getMetaPanels().get("holidays");
        assertEquals(view.getRowCount(), panel.getTable().getRowCount());
        return view.getRowCount();
    }

    @Test
    void eachHolidayIsShownOnceAndCounted() throws Exception {
        assertEquals(2, shown(List.of(holiday("20250101", "New Year"), holiday("20251225", "Christmas"),
                holiday("20250101", "New Year"))));
        // the table is rebuilt with the new events, not added to
        assertEquals(1, shown(List.of(holiday("20251225", "Christmas"))));
    }
}
