/*
 * Drives the unified calendar's filter bar through its month grid. A clicked day must reach the
 * tile's model, and the grid must refuse both stepping back and clicks more than one month before
 * the opening month. Both tests build a tile and its filter area on the event thread and destroy
 * the area at the end. Day buttons are found by the CalendarDate stored in each button's client
 * property. The second test checks that recolouring the days leaves the panel's selected date on
 * today.
 */
package feature.date;

import static org.junit.jupiter.api.Assertions.*;

import feature.calendars.unified.UnifiedCalendarContent;
import feature.calendars.unified.UnifiedCalendarTile;
import feature.calendars.unified.ui.CalendarFilterArea;
import feature.calendars.unified.ui.FilterContainerPanel;

import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import jutils.CalendarDate;

import org.junit.jupiter.api.Test;

/** The month grid of the unified calendar's filter bar: a clicked day becomes the calendar's date, and the months before the opening one cannot be picked. */
class MosaicCalendarPanelTest {

    /**
     * Returns the first button whose stored date has the given zero-based month and day of month,
     * or null if none does. Buttons without a date property are skipped, and the month check keeps
     * a same-numbered day of another month from matching.
     */
    private static JButton dayButton(MosaicCalendarPanel panel, int month, int day) {
        for (JButton b : panel.getDayButtons()) {
            CalendarDate d = (CalendarDate) b.getClientProperty(CalendarPanel.DATE_PROPERTY);
            if (d != null && d.get(Calendar.MONTH) == month && d.get(Calendar.DAY_OF_MONTH) == day) return b;
        }
        return null;
    }

    @Test
    void aClickedDayBecomesTheCalendarsDateAndEarlierMonthsAreClosed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            UnifiedCalendarTile tile = new UnifiedCalendarTile(new UnifiedCalendarContent());
            CalendarFilterArea area = new CalendarFilterArea(tile);
            FilterContainerPanel panel = area.getFilterPanel();
            CalendarDate today = CalendarDate.now();
            int month = panel.getMonth();
            assertEquals(today.get(Calendar.MONTH), month);

            // Picks the 28th, or the 27th when today is the 28th, so the click really changes the
            // day; every month has both days.
            int target = today.get(Calendar.DAY_OF_MONTH) == 28 ? 27 : 28;
            JButton day = dayButton(panel, month, target);
            panel.handleDayButton(day);
            assertEquals(target, panel.getDay());
            CalendarDate shown = tile.getModel().getDateValue();
            assertEquals(target, shown.get(Calendar.DAY_OF_MONTH), "the calendar follows the picked day");
            assertEquals(month, shown.get(Calendar.MONTH));

            JButton previous = panel.getNavigationPanel().getPreviousButton();
            assertTrue(previous.isEnabled());
            previous.doClick();
            // Gives the previous month and wraps January to December: (0 + 11) % 12 = 11, and for
            // March (2 + 11) % 12 = 1.
            int before = (month + 11) % 12;
            assertEquals(before, panel.getMonth());
            assertFalse(previous.isEnabled(), "no stepping back past the month before the opening one");
            assertNotNull(previous.getToolTipText());

            // Day 10 exists in every month, so the lookup cannot come back null for want of the
            // day.
            JButton closed = dayButton(panel, before, 10);
            assertFalse(closed.isEnabled(), "days before the opening month cannot be picked");
            assertNotNull(closed.getToolTipText());
            // Keeps the day from before the click so the test can show that a closed button is
            // ignored.
            int dayBefore = panel.getDay();
            panel.handleDayButton(closed);
            assertEquals(dayBefore, panel.getDay(), "a closed day does not change the date");
            area.destroy();
        });
    }

    @Test
    void stylingTheDaysLeavesTheReferenceDateWhereItWas() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CalendarFilterArea area = new CalendarFilterArea(new UnifiedCalendarTile(new UnifiedCalendarContent()));
            FilterContainerPanel panel = area.getFilterPanel();
            CalendarDate reference = MosaicCalendarPanel.getSelectedDate(panel);
            assertEquals(CalendarDate.now().toDateString(), reference.toDateString());
            panel.refreshColors();
            assertEquals(CalendarDate.now().toDateString(), MosaicCalendarPanel.getSelectedDate(panel).toDateString());
            area.destroy();
        });
    }
}
