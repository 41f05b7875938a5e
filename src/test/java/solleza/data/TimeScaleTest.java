/*
 * Checks TimeScale units. Fixed-length units round times by their length in milliseconds. A length
 * is turned into a TimePeriod in the unit data can be requested in, and queryableFor moves to a
 * smaller unit when a gap is shorter than the unit. QUARTER, MONTH and YEAR add and floor by the
 * local calendar, DAY adds whole days of fixed length, and WEEK floors to the calendar's first day
 * of the week. Units are also parsed back from labels, plural names and second counts.
 */
package solleza.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import solleza.settings.TimePeriod;

/** Time units of the charts: rounding, conversion to the units data can be asked in, calendar steps and parsing. */
class TimeScaleTest {

    /**
     * Builds a local time at half past the given hour; the month is a zero-based Calendar
     * constant.
     */
    private static long at(int year, int month, int day, int hour) {
        return new GregorianCalendar(year, month, day, hour, 30).getTimeInMillis();
    }

    @Test
    void timesRoundToWholeUnits() {
        // 90000 rounds up to the next whole minute, 120000; a time already on a whole minute stays
        // unchanged.
        assertEquals(120_000, TimeScale.MINUTE.ceilTo(90_000));
        assertEquals(120_000, TimeScale.MINUTE.ceilTo(120_000));
        // A time exactly half a minute in rounds up to 60000, and one millisecond less rounds down
        // to 0.
        assertEquals(60_000, TimeScale.MINUTE.roundTo(30_000));
        assertEquals(0, TimeScale.MINUTE.roundTo(29_999));
        assertEquals(3 * 3_600_000L, TimeScale.HOUR.floor(3 * 3_600_000L + 59_000));
    }

    @Test
    void aLengthBecomesAPeriodInTheNearestQueryableUnit() {
        // HOUR is requested in SECOND, QUARTER in MONTH, and DAY in itself.
        assertSame(TimeScale.SECOND, TimeScale.HOUR.getQueryableUnit());
        assertSame(TimeScale.MONTH, TimeScale.QUARTER.getQueryableUnit());
        assertSame(TimeScale.DAY, TimeScale.DAY.getQueryableUnit());
        // 5400500 milliseconds is 5400.5 seconds, which becomes a count of 5401 in SECOND. format
        // gives that count with the plural label.
        TimePeriod period = TimeScale.HOUR.toTimePeriod(5_400_500);
        assertEquals(5401, period.getCount());
        assertSame(TimeScale.SECOND, period.getEndUnit());
        assertEquals("5401 Seconds", TimeScale.HOUR.format(5_400_500));
    }

    @Test
    void aGapShorterThanTheUnitStepsDownTheQueryableUnits() {
        long tenDays = 10 * TimeScale.DAY.getMillis();
        // Ten days is shorter than a month, so MONTH steps down to WEEK. An hour is shorter than a
        // day, so DAY steps down to SECOND, the unit HOUR is requested in. Forty days keeps MONTH.
        assertSame(TimeScale.WEEK, TimeScale.MONTH.queryableFor(tenDays));
        assertSame(TimeScale.SECOND, TimeScale.DAY.queryableFor(3_600_000));
        assertSame(TimeScale.MONTH, TimeScale.MONTH.queryableFor(40 * TimeScale.DAY.getMillis()));
    }

    @Test
    void longUnitsStepAndFloorByTheCalendar() {
        long aug15 = at(2025, Calendar.AUGUST, 15, 10);
        // Two quarters after 15 August at 10:30 is 15 February of the next year at the same clock
        // time, so these steps follow calendar months. Three DAY units add exactly three fixed
        // days of milliseconds.
        assertEquals(at(2026, Calendar.FEBRUARY, 15, 10), TimeScale.QUARTER.addUnits(2, aug15));
        assertEquals(aug15 + 3 * TimeScale.DAY.getMillis(), TimeScale.DAY.addUnits(3, aug15));
        // From mid-August, the quarter floor is 1 July at midnight, the month floor is 1 August
        // and the year floor is 1 January.
        assertEquals(new GregorianCalendar(2025, Calendar.JULY, 1).getTimeInMillis(), TimeScale.QUARTER.floor(aug15));
        assertEquals(new GregorianCalendar(2025, Calendar.AUGUST, 1).getTimeInMillis(), TimeScale.MONTH.floor(aug15));
        assertEquals(new GregorianCalendar(2025, Calendar.JANUARY, 1).getTimeInMillis(), TimeScale.YEAR.floor(aug15));
        // The week floor is checked against the default calendar's first day of the week, so the
        // assertion holds whatever the locale. It must also lie less than one week before the
        // time.
        long week = TimeScale.WEEK.floor(aug15);
        Calendar start = new GregorianCalendar();
        start.setTimeInMillis(week);
        assertEquals(start.getFirstDayOfWeek(), start.get(Calendar.DAY_OF_WEEK));
        assertTrue(week <= aug15 && aug15 - week < TimeScale.WEEK.getMillis());
    }

    @Test
    void unitsAreReadBackFromTheirLabelsAndNames() {
        // The unit is read from the label after the count, in plural form; empty text gives null.
        assertSame(TimeScale.DAY, TimeScale.parseSuffix("5 Days"));
        assertSame(TimeScale.QUARTER, TimeScale.parseSuffix("2 Quarters"));
        assertNull(TimeScale.parseSuffix(""));
        assertSame(TimeScale.WEEK, TimeScale.fromPluralName("weeks"));
        assertNull(TimeScale.fromPluralName("fortnights"));
        assertEquals("5", TimeScale.takeFirstWord("5 Days"));
        // A count with no space before its unit still parses, giving 2 times 86400 seconds. A
        // count that is not a number gives Long.MAX_VALUE instead of an exception.
        assertEquals(2 * 86_400, TimeScale.parseSeconds("2days"));
        assertEquals(Long.MAX_VALUE, TimeScale.parseSeconds("x days"));
    }
}
