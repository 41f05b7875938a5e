/*
 * Creates a calendar tile dated 13 March 2031, then for each date mode sets the mode on the model
 * and fires CONTENT_LOADED. It reads which view is the first child of the event panel's scrolled
 * content. DAY must give a CalendarListView, WEEK a WeekCalendarViewAlt, and MONTH a
 * CalendarGridView that is not the week view.
 */
package feature.calendars.unified.ui;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.Calendar;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.calendars.unified.CalendarDateMode;
import feature.calendars.unified.CalendarModelEvent;
import feature.calendars.unified.UnifiedCalendarContent;
import feature.calendars.unified.UnifiedCalendarTile;
import feature.calendars.unified.ui.view.CalendarGridView;
import feature.calendars.unified.ui.view.CalendarListView;
import jutils.CalendarDate;

/** Loaded calendar events are shown in the view of the chosen span: a list for a day, a week grid, a month grid. */
class CalendarEventPanelTest {

    /**
     * Depth-first search that returns the first component of the given type, or null.
     */
    private static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The mode change and the event run in one event-thread task. The three empty tasks after it
     * let work those calls posted to the event queue run first, as well as work posted by that
     * work two levels deeper.
     */
    private static Component shownIn(UnifiedCalendarTile tile, CalendarDateMode mode) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            tile.getModel().setDateMode(mode);
            tile.getModel().fireEvent(CalendarModelEvent.Type.CONTENT_LOADED);
        });
        for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(() -> { });
        // A one-element array carries the view out of the lambda, since a lambda can only capture
        // effectively final locals.
        Component[] shown = new Component[1];
        SwingUtilities.invokeAndWait(() -> {
            CalendarEventPanel events = find(tile.getCalendarView(), CalendarEventPanel.class);
            assertNotNull(events, "the events panel");
            // Component 0 of the viewport's view is the view currently shown for the chosen span.
            Container content = (Container) find(events, javax.swing.JViewport.class).getView();
            shown[0] = content.getComponent(0);
        });
        return shown[0];
    }

    @Test
    void eachSpanHasItsViewOnceEventsAreLoaded() throws Exception {
        // Holds the tile in an array for the same reason, so later lambdas can reach it.
        UnifiedCalendarTile[] tile = new UnifiedCalendarTile[1];
        SwingUtilities.invokeAndWait(() -> {
            tile[0] = (UnifiedCalendarTile) new UnifiedCalendarContent().createTile();
            tile[0].initialize();
            CalendarDate day = new CalendarDate();
            day.set(2031, Calendar.MARCH, 13, 12, 0, 0);
            tile[0].getModel().setDateValue(day);
        });
        try {
            assertTrue(shownIn(tile[0], CalendarDateMode.DAY) instanceof CalendarListView);
            assertTrue(shownIn(tile[0], CalendarDateMode.WEEK) instanceof WeekCalendarViewAlt);
            Component month = shownIn(tile[0], CalendarDateMode.MONTH);
            // The week view is excluded explicitly, so a week grid left showing fails the month
            // check. The message prints the component found.
            assertTrue(month instanceof CalendarGridView && !(month instanceof WeekCalendarViewAlt), String.valueOf(month));
        } finally {
            // In finally, so the view is destroyed even when an assertion fails.
            SwingUtilities.invokeAndWait(() -> tile[0].getCalendarView().destroy());
        }
    }
}
