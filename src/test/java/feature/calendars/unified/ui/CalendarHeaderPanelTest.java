/*
 * Drives a calendar tile's model on the event thread, setting its date, date mode and filter data.
 * It collects the non-empty label texts under CalendarHeaderPanel and compares them with
 * SimpleDateFormat output in the default locale. One test checks the week and month titles for a
 * Thursday. The other checks that a search value replaces the date title with the search results
 * title.
 */
package feature.calendars.unified.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.calendars.unified.CalendarDateMode;
import feature.calendars.unified.UnifiedCalendarContent;
import feature.calendars.unified.UnifiedCalendarTile;
import feature.calendars.unified.filters.CalendarFilterData;
import jutils.CalendarDate;
import trader.common.tag.Tags;

/** The calendar's header names the span the user chose to see: the day, the week from Sunday to Saturday, or the month. */
class CalendarHeaderPanelTest {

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
     * Adds the text of every non-empty JLabel depth-first in component order. It recurses into
     * every Container, JLabels included.
     */
    private static List<String> labels(Container c, List<String> out) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && !((JLabel) child).getText().isEmpty()) out.add(((JLabel) child).getText());
            if (child instanceof Container) labels((Container) child, out);
        }
        return out;
    }

    /**
     * Uses the default-locale Calendar with today's time of day, but only the date is formatted.
     * Five M letters give the full month name, so day(9) reads "March 9 2031" in an English
     * locale.
     */
    private static String day(int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(2031, Calendar.MARCH, dayOfMonth);
        return new SimpleDateFormat("MMMMM d yyyy").format(c.getTime());
    }

    /**
     * The three empty event-thread rounds let header updates queued by the model changes run
     * before the labels are read.
     */
    private static List<String> shownLabels(UnifiedCalendarTile tile) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> labels(find(tile.getCalendarView(), CalendarHeaderPanel.class), out));
        return out;
    }

    @Test
    void theHeaderShowsTheWeekOrTheMonthOfTheShownDate() throws Exception {
        UnifiedCalendarTile[] tile = new UnifiedCalendarTile[1];
        SwingUtilities.invokeAndWait(() -> {
            tile[0] = (UnifiedCalendarTile) new UnifiedCalendarContent().createTile();
            tile[0].initialize();
            CalendarDate thursday = new CalendarDate();
            thursday.set(2031, Calendar.MARCH, 13, 12, 0, 0);
            tile[0].getModel().setDateValue(thursday);
            tile[0].getModel().setDateMode(CalendarDateMode.WEEK);
        });
        List<String> week = shownLabels(tile[0]);
        // Read after the week labels are collected, before the switch to MONTH.
        CalendarDate shown = tile[0].getCalendarContent().getCurrentDate();
        SwingUtilities.invokeAndWait(() -> tile[0].getModel().setDateMode(CalendarDateMode.MONTH));
        List<String> month = shownLabels(tile[0]);
        SwingUtilities.invokeAndWait(() -> tile[0].getCalendarView().destroy());

        // 13 March 2031 is a Thursday: 1 January 2031 is a Wednesday, and 71 days later leaves a
        // remainder of 1. The Sunday-to-Saturday week around it runs from 9 to 15 March.
        assertTrue(week.contains(day(9) + " - " + day(15)), week.toString());
        assertEquals(13, shown.get(Calendar.DAY_OF_MONTH), "the shown date stays");
        // The month title is built from the shown date, which stayed on 13 March, so the expected
        // label is "March 2031".
        assertTrue(month.contains(new SimpleDateFormat("MMMMM yyyy").format(shown.getTime())), month.toString());
    }

    @Test
    void aSearchShowsItsResultsTitleInPlaceOfTheDate() throws Exception {
        UnifiedCalendarTile[] tile = new UnifiedCalendarTile[1];
        SwingUtilities.invokeAndWait(() -> {
            tile[0] = (UnifiedCalendarTile) new UnifiedCalendarContent().createTile();
            tile[0].initialize();
            CalendarFilterData filters = new CalendarFilterData();
            filters.setValue("search", "payrolls");
            // A search value of payrolls is set before the month mode, and the header must show
            // only the formatted search results title (a whole-list equality, not contains).
            tile[0].getModel().setFilterData(filters);
            tile[0].getModel().setDateMode(CalendarDateMode.MONTH);
        });
        List<String> searched = shownLabels(tile[0]);
        SwingUtilities.invokeAndWait(() -> {
            // Fresh, empty filter data plus the mode set again bring back the plain month title as
            // the sole label.
            tile[0].getModel().setFilterData(new CalendarFilterData());
            tile[0].getModel().setDateMode(CalendarDateMode.MONTH);
        });
        List<String> plain = shownLabels(tile[0]);
        SwingUtilities.invokeAndWait(() -> tile[0].getCalendarView().destroy());

        // The expected month comes from the content's current date, read after the view was
        // destroyed.
        String month = new SimpleDateFormat("MMMMM yyyy").format(tile[0].getCalendarContent().getCurrentDate().getTime());
        assertEquals(List.of(Tags.SEARCH_RESULTS_TITLE.format(new String[] { "payrolls" })), searched);
        assertEquals(List.of(month), plain);
    }
}
