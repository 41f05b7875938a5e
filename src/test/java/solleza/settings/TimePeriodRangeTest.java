/*
 * Checks two lookups of chart periods. TimePeriods.forId maps a stored id to a shared period
 * constant and returns PERIOD_6 for any id it does not know. TimePeriodData turns a chosen period
 * into a time range that ends at the current clock and reaches back by the period's length, unless
 * a fixed date range has been set; that fixed range is copied both when it is stored and when it
 * is read.
 */
package solleza.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import solleza.data.LongRange;
import solleza.data.TimeScale;

/** Time periods looked up by id (TimePeriods.forId) and the span of time a chosen period covers (TimePeriodData.timeRange/dateRange). */
class TimePeriodRangeTest {

    @Test
    void forIdFindsRegisteredPeriodsAndFallsBackToOneDay() {
        assertSame(TimePeriods.PERIOD_12, TimePeriods.forId(12));
        assertSame(TimePeriods.PERIOD_0, TimePeriods.forId(0));
        // The largest int id resolves to TimePeriod.MAX rather than to the fallback.
        assertSame(TimePeriod.MAX, TimePeriods.forId(Integer.MAX_VALUE));
        assertSame(TimePeriods.PERIOD_6, TimePeriods.forId(22), "slot past the list");
        assertSame(TimePeriods.PERIOD_6, TimePeriods.forId(-1));
        // A repeated unknown lookup must return the same fallback object, not a new one.
        assertSame(TimePeriods.PERIOD_6, TimePeriods.forId(-1), "second lookup of an unknown id");
    }

    @Test
    void periodCoversItsSpanBackFromNow() {
        TimePeriodData five = new TimePeriodData(TimePeriods.PERIOD_12, Bars.BARS_G.getTypeCode(), false);
        // timeRange reads the clock itself, so its end can only be checked as lying between two
        // readings taken around the call.
        long before = System.currentTimeMillis();
        LongRange r = five.timeRange();
        long after = System.currentTimeMillis();
        assertTrue(r.getMax() >= before && r.getMax() <= after);
        // PERIOD_12 spans five years: the length is five times TimeScale.YEAR in milliseconds.
        assertEquals(5 * TimeScale.YEAR.getMillis(), r.getLength());
        assertFalse(five.hasDateRange());
    }

    @Test
    void maxOrUnknownOrEmptyPeriodHasNoStart() {
        assertEquals(Long.MIN_VALUE, TimePeriodData.createMaxPeriod().timeRange().getMin());
        TimePeriodData odd = new TimePeriodData();
        // A unit name TimeScale does not know leaves the range open at the start, with getMin
        // equal to Long.MIN_VALUE.
        odd.setPeriod(3, "fortnights");
        assertEquals(Long.MIN_VALUE, odd.timeRange().getMin());
        // A count of zero days gives the same open start.
        odd.setPeriod(0, TimeScale.DAY.getPluralName());
        assertEquals(Long.MIN_VALUE, odd.timeRange().getMin());
    }

    @Test
    void fixedDateRangeWinsAndIsCopiedInAndOut() {
        TimePeriodData d = new TimePeriodData(TimePeriods.PERIOD_6, Bars.BARS_N.getTypeCode(), false);
        LongRange given = new LongRange(1_000L, 2_000L);
        d.setDateRange(given);
        // Changing the caller's range after setDateRange leaves the stored max at 2,000, so the
        // setter keeps its own copy.
        given.setMax(9_999L);
        assertTrue(d.hasDateRange());
        LongRange out = d.dateRange();
        assertEquals(2_000L, out.getMax());
        // While a date range is set, timeRange starts at its min rather than at now minus the
        // period.
        assertEquals(1_000L, d.timeRange().getMin());
        out.setMin(0L);
        // Each dateRange call returns a fresh copy, so editing one leaves the stored range
        // unchanged.
        assertNotSame(out, d.dateRange());
        assertEquals(1_000L, d.dateRange().getMin());
        // Passing null clears the fixed range.
        d.setDateRange(null);
        assertFalse(d.hasDateRange());
    }
}
