/*
 * Checks CalendarDateRange built three ways: from "start:end" or single-day text read in a zone,
 * from a JSON object that is kept as the same instance, and from two calendars. Each case is
 * checked through formatRange, which writes both ends as yyyyMMdd joined by a colon, and through
 * the start and end dates taken as instants.
 */
package feature.calendars.shared.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Calendar;

import jutils.CalendarDate;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** Calendar date ranges: the "start:end" text form, the JSON form and ranges made from calendars. */
class CalendarDateRangeTest {

    /**
     * A fixed UTC zone keeps the expected midnight instants apart from the machine's default zone.
     */
    private static final ZoneId UTC = ZoneOffset.UTC;

    @Test
    void textFormReadsBothEndsAndWritesThemBack() {
        CalendarDateRange range = new CalendarDateRange("20240301:20240315", UTC);
        assertEquals("20240301:20240315", range.formatRange());
        assertEquals("20240301", range.toJson().r("start"));
        assertEquals("20240315", range.toJson().r("end"));
        assertEquals(LocalDate.of(2024, 3, 1).atStartOfDay(UTC).toInstant(), range.getStartDate().toInstant());
        assertEquals(range.getStartDate(), range.toDate(), "as a date value it stands for its start day");
        assertEquals("20240301:20240301", new CalendarDateRange("20240301", UTC).formatRange(), "one date is a one-day range");
        assertEquals("20240302:20240302", new CalendarDateRange("2024-03-02", UTC).formatRange(), "ISO days are read too");
    }

    @Test
    void jsonFormIsReadAndKeptAsGiven() {
        JSONObject json = new JSONObject().c("start", "20240301").c("end", "20240331");
        CalendarDateRange range = new CalendarDateRange(json);
        assertSame(json, range.toJson());
        assertEquals("20240301:20240331", range.formatRange());
        // The end read from JSON is expected at midnight GMT, so 20240331 becomes the start of 31
        // March 2024 in GMT.
        assertEquals(LocalDate.of(2024, 3, 31).atStartOfDay(ZoneId.of("GMT")).toInstant(), range.getEndDate().toInstant());
        CalendarDateRange open = new CalendarDateRange(new JSONObject().c("start", "20240301").c("end", ""));
        assertEquals(range.getStartDate(), open.getStartDate(), "an empty end leaves the start readable");
    }

    /**
     * Builds a calendar on the given March 2024 day at hour:30. It clears the calendar first, so
     * seconds and milliseconds are zero.
     */
    private static CalendarDate at(int day, int hour) {
        CalendarDate date = new CalendarDate();
        date.clear();
        date.set(2024, Calendar.MARCH, day, hour, 30);
        return date;
    }

    @Test
    void calendarsGiveWholeDaysInEitherOrderUnlessBothAreTakenAsTheyAre() {
        // Two null calendars give no range at all, not an empty one.
        assertNull(CalendarDateRange.fromCalendarsInclusive(null, null));
        // Given 5 March 15:30 and then 2 March 10:30, the inclusive form puts the ends in order
        // and keeps whole days, giving 20240302:20240305.
        assertEquals("20240302:20240305", CalendarDateRange.fromCalendarsInclusive(at(5, 15), at(2, 10)).formatRange());
        // fromCalendars keeps the order it is given, so the same pair yields 20240305:20240302.
        assertEquals("20240305:20240302", CalendarDateRange.fromCalendars(at(5, 15), at(2, 10)).formatRange());
    }
}
