/*
 * Checks the yearly bar BAR_V and the ten-second bar BAR_A: where their bars start and end, the
 * key each is saved under, and the bar size label a Query carries once applyHowToShow has been
 * given one of them.
 */
package solleza.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import solleza.data.TimeScale;
import solleza.xml.Query;

/** Yearly bars of a chart: each bar starts on the 1st of January, is saved under its key and asked of the server as "1 year". */
class YearlyPeriodTest {

    private static long local(int year, int month, int day, int hour) {
        // GregorianCalendar counts months from zero, so the 1-based month is shifted down by one.
        return new GregorianCalendar(year, month - 1, day, hour, 0).getTimeInMillis();
    }

    @Test
    void yearlyBarsRunFromNewYearToNewYear() {
        HowToShow yearly = Bars.BAR_V;
        // A mid-year time in a leap year, so the ceiling has to cover 366 days.
        long midLeapYear = local(2024, 7, 15, 13);
        assertEquals(local(2024, 1, 1, 0), yearly.floorToBar(midLeapYear));
        assertEquals(local(2025, 1, 1, 0), yearly.ceilToBar(midLeapYear), "a 366-day year, not a fixed length");
        assertEquals(local(2024, 1, 1, 0), yearly.ceilToBar(local(2024, 1, 1, 0)), "a boundary stays");
        // The last hour of a year still floors to the start of that same year, not the next.
        assertEquals(local(2023, 1, 1, 0), yearly.floorToBar(local(2023, 12, 31, 23)));
        assertTrue(yearly.isLongerThanDay() && yearly.isCalendarBased());

        // The stored key is the count followed by the unit label in lower case.
        assertEquals("1" + TimeScale.YEAR.getLabel().toLowerCase(), HowToShow.toKey(yearly));
        assertSame(yearly, HowToShow.findByName(HowToShow.toKey(yearly)));
    }

    @Test
    void theHistoricalQueryAsksForBarsOfTheChosenSize() {
        Query query = new Query();
        // Applying a bar sets the query's data type and its bar size label.
        query.applyHowToShow(Bars.BAR_V, false, true);
        assertEquals("BarData", query.getDataType());
        assertEquals("1 year", query.getBarSizeLabel());

        HowToShow tenSeconds = Bars.BAR_A;
        query.applyHowToShow(tenSeconds, false, true);
        assertEquals("10 secs", query.getBarSizeLabel());
        assertEquals(10_000L, tenSeconds.getPeriodMillis());
        // 29,999 ms floors to 20,000, the largest multiple of 10,000 not above it.
        assertEquals(20_000L, tenSeconds.floorToBar(29_999L));
        assertSame(tenSeconds, HowToShow.findByName("10" + TimeScale.SECOND.getLabel()));
    }
}
