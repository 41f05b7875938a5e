/*
 * Checks three things in CalendarEventUtils: formatting a field value by its meta field type,
 * sorting events, and the date range requested for a day in each mode. The helpers build a
 * CalendarEvent from a message whose map holds date, source and a value under key v, on a contract
 * that uses the symbol's hash as its conid. They also build a meta field of the given type that
 * reads key v.
 */
package feature.calendars.unified;

import static java.time.DayOfWeek.SUNDAY;
import static java.time.temporal.TemporalAdjusters.previousOrSame;
import static org.junit.jupiter.api.Assertions.*;

import feature.calendars.shared.lib.CalendarDateRange;
import feature.calendars.shared.messages.CalendarEventMessage;
import feature.calendars.shared.meta.CalendarMetaField;
import java.time.*;
import java.util.*;
import jclient.Contract2;
import jutils.CalendarDate;
import org.json.h;
import org.junit.jupiter.api.Test;

/** Unified calendar: formatting event cells, ordering events for display and the date ranges requested. */
class CalendarEventUtilsTest {

    private static CalendarEvent event(String symbol, String date, String source, Object value) {
        CalendarEventMessage m = new CalendarEventMessage(0, new h(Map.of("date", date, "source", source, "v", value)));
        return new CalendarEvent(new Contract2(symbol.hashCode(), symbol, null, "SMART", "USD"), List.of(), m, null, null);
    }

    private static String format(String type, Object value) {
        // Only the type varies between cases; the field always reads key v and uses the mmddyy
        // date format.
        CalendarMetaField f = new CalendarMetaField("v", "V", "", type, "", "", "mmddyy", true, false, false, "", true, false, "", false);
        return CalendarEventUtils.formatFieldValue(null, f, event("X", "2035-03-01", "portfolio", value));
    }

    @Test
    void cellValuesAreFormattedByFieldType() {
        // A price drops trailing zeros and adds grouping but keeps the percent sign, so 1234.50%
        // shows as 1,234.5%.
        assertEquals("1,234.5%", format("price", "1234.50%"));
        // A value that is not a number is shown unchanged.
        assertEquals("n/a", format("price", "n/a"));
        // A date from another year shows as month/day/year.
        assertEquals("03/05/2001", format("date", "2001-03-05"));
        assertEquals("02/07", format("date", LocalDate.now().getYear() + "-02-07"), "this year shows no year");
        assertEquals("ZZ", format("expiration_type", "ZZ"), "unknown code shown raw");
    }

    @Test
    void eventsSortByDateThenSourcePriorityThenSymbol() {
        // The expected order puts the 1 March event first. Among the 2 March events the portfolio
        // one comes before the watchlist ones, which are then ordered by symbol, BB before ZZ.
        CalendarEvent late = event("ZZ", "2035-03-02", "watchlist", 0), early = event("AA", "2035-03-01", "watchlist", 0);
        CalendarEvent held = event("MM", "2035-03-02", "portfolio", 0), watched = event("BB", "2035-03-02", "watchlist", 0);
        List<CalendarEvent> events = new ArrayList<>(List.of(late, early, held, watched));
        CalendarEventUtils.sortEvents(events);
        assertEquals(List.of(early, held, watched, late), events);
    }

    /**
     * Renders a range as start..end local dates in the default zone, which is also the zone the
     * test's timestamp is read in.
     */
    private static String span(CalendarDateRange r) {
        return r.getStartDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate() + ".."
                + r.getEndDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    @Test
    void requestRangesCoverTheWeekOrTheSixWeeksShown() {
        LocalDate date = LocalDate.now().plusYears(1).withMonth(5).withDayOfMonth(16);
        CalendarDate cd = new CalendarDate(java.sql.Timestamp.valueOf(date.atTime(15, 30)));
        // For WEEK_MONTH the range runs Sunday to Saturday of the date's week. For MONTH it starts
        // on the Sunday on or before the 1st and spans 42 days, which is six full weeks.
        LocalDate sunday = date.with(previousOrSame(SUNDAY)), first = date.withDayOfMonth(1).with(previousOrSame(SUNDAY));
        assertEquals(sunday + ".." + sunday.plusDays(6), span(CalendarEventUtils.getRange(cd, CalendarDateMode.WEEK_MONTH)));
        assertEquals(first + ".." + first.plusDays(41), span(CalendarEventUtils.getRange(cd, CalendarDateMode.MONTH)));
    }
}
