/*
 * Checks the calendar form of date values. DateValue.of gives a DATE whose calendar is midnight of
 * that day in the zone TimeZoneProvider gives for a null context, and later calls return the same
 * CalendarDate instance. A ZonedDateTimeCalendarDate is an INSTANT whose calendar holds the exact
 * millisecond, including the 250 ms fraction.
 */
package feature.calendars.shared.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.time.LocalDate;
import java.time.ZonedDateTime;

import jutils.CalendarDate;

import org.junit.jupiter.api.Test;

import twslaunch.jutils.TimeZoneProvider;

/** Date values as calendars: a plain date at midnight in the session's zone, an instant unchanged. */
class DateValueTest {

    @Test
    void aPlainDateIsMidnightInTheSessionZoneAndIsWorkedOutOnce() {
        DateValue value = DateValue.of(2024, 3, 5);
        CalendarDate calendar = value.toCalendar(null);
        long midnight = LocalDate.of(2024, 3, 5)
                .atStartOfDay(TimeZoneProvider.forContext(null).getTimeZone().toZoneId()).toInstant().toEpochMilli();
        assertEquals(midnight, calendar.getTimeInMillis());
        // The second call yields the same object, so every caller shares one calendar and a change
        // made to it shows in all later calls.
        assertSame(calendar, value.toCalendar(null));
        assertEquals(ICalendarDate$Type.DATE, value.getType());
    }

    @Test
    void anInstantKeepsItsTime() {
        ZonedDateTime time = ZonedDateTime.parse("2024-03-05T14:30:15.250+01:00");
        ZonedDateTimeCalendarDate value = new ZonedDateTimeCalendarDate(time);
        assertEquals(time.toInstant().toEpochMilli(), value.toCalendar(null).getTimeInMillis());
        assertEquals(ICalendarDate$Type.INSTANT, value.getType());
    }
}
