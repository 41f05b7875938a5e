/*
 * Checks the week and month bars that saved sizes 12 and 13 restore: their classes, labels and
 * lengths, and how they snap a time to bar boundaries in the local calendar. The month bar BAR_T
 * aligns to the first of the month, and the week bar BAR_S aligns to the first day of the week of
 * the default Calendar.
 */
package solleza.settings;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

import solleza.data.TimeScale;

/** Weekly and monthly chart bars, as a chart saved with bar size 12 or 13 gets them back. */
class WeeklyPeriodTest {

    /**
     * Builds a local time with minutes, seconds and milliseconds at zero; calling clear() first
     * keeps fields of the current time out of the result.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, 0);
        return c.getTimeInMillis();
    }

    @Test
    void savedBarSizesRestoreWeeklyAndMonthlyBarsSpanningOneUnit() {
        HowToShow weekly = Bars.barForSize(12);
        HowToShow monthly = Bars.barForSize(13);
        assertInstanceOf(WeeklyPeriod.class, weekly);
        assertInstanceOf(MonthlyPeriod.class, monthly);
        assertEquals("1W", weekly.getPeriodLabel());
        assertEquals("1M", monthly.getPeriodLabel());
        assertEquals(TimeScale.WEEK.getMillis(), weekly.getPeriodMillis()); // one week, not 1 x minutes
        assertEquals(TimeScale.MONTH.getMillis(), monthly.getPeriodMillis());
        // Of the two bars, only the monthly one reports being calendar based.
        assertFalse(weekly.isCalendarBased());
        assertTrue(monthly.isCalendarBased());
    }

    @Test
    void barsStartAtTheWeekOrMonthStartAndEndAtTheNextOne() {
        long midApril = at(2025, Calendar.APRIL, 16, 13); // a Wednesday afternoon
        assertEquals(at(2025, Calendar.APRIL, 1, 0), Bars.BAR_T.floorToBar(midApril));
        assertEquals(at(2025, Calendar.MAY, 1, 0), Bars.BAR_T.ceilToBar(midApril));
        // A time that already lies on a month start is returned unchanged by ceilToBar.
        assertEquals(at(2025, Calendar.MAY, 1, 0), Bars.BAR_T.ceilToBar(at(2025, Calendar.MAY, 1, 0))); // on the boundary

        long weekStart = Bars.BAR_S.floorToBar(midApril);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(weekStart);
        // The locale decides the first day of the week, so the test compares against
        // getFirstDayOfWeek rather than a fixed weekday.
        assertEquals(start.getFirstDayOfWeek(), start.get(Calendar.DAY_OF_WEEK));
        assertTrue(weekStart <= midApril && midApril - weekStart < TimeScale.WEEK.getMillis());
        // The week bar's ceiling is its floor plus one fixed week length.
        assertEquals(weekStart + TimeScale.WEEK.getMillis(), Bars.BAR_S.ceilToBar(midApril));
    }
}
