/*
 * Checks the bar sizes that Bars hands out from one second to a quarter. A saved integer size, a
 * label or a stored key each lead back to the same shared HowToShow instance, and barsFor picks
 * which of these a chart of a given period offers. Twenty-minute bars must be aligned to a
 * twenty-minute grid, and Bars must find them both by their exact length and as the next size up
 * from a shorter one.
 */
package solleza.settings;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The chart bar sizes between one second and a quarter: restored from a saved size or name, and offered for a chart's period. */
class TwentyMinutePeriodTest {

    /**
     * A filter that does not restrict the list to the null bar and reports no custom bar list.
     */
    private static final BarFilter ANY = new BarFilter() {
        @Override
        public boolean isNullBarOnly() {
            return false;
        }

        @Override
        public List<HowToShow> getCustomBars() {
            return null;
        }
    };

    @Test
    void aSavedBarSizeOrNameRestoresTheSameBar() {
        // Each row holds a saved bar size, its label and its length in milliseconds; for example,
        // size 19 is "20 mins", and 20 × 60,000 = 1,200,000.
        Object[][] saved = {
            {1, "1 secs", 1_000L}, {16, "3 mins", 180_000L}, {18, "10 mins", 600_000L},
            {19, "20 mins", 1_200_000L}, {10, "1 hour", 3_600_000L}, {17, "4 hours", 14_400_000L},
            {11, "1 day", 86_400_000L},
        };
        for (Object[] s : saved) {
            HowToShow bar = Bars.barForSize((Integer) s[0]);
            assertEquals(s[1], bar.getPeriodLabel());
            assertEquals((long) (Long) s[2], bar.getPeriodMillis(), (String) s[1]);
            assertSame(bar, Bars.barByName((String) s[1]));
            // toKey gives the string a bar is stored under, and findByName must turn that string
            // back into the very same instance.
            assertSame(bar, HowToShow.findByName(HowToShow.toKey(bar)), "stored key of " + s[1]);
        }
        HowToShow quarter = Bars.barForSize(14);
        assertEquals("3 months", quarter.getPeriodLabel());
        // The three-month bar counts as calendar based and not as a sub-daily bar.
        assertTrue(quarter.isCalendarBased() && !quarter.isSubDaily());
        assertSame(Bars.BAR_R, Bars.barForPeriodEnd(quarter));
        assertSame(Bars.BAR_K, Bars.barForPeriodEnd(Bars.barForSize(17)));
        assertSame(Bars.BAR_H, Bars.barForPeriodEnd(Bars.barForSize(1)));
    }

    @Test
    void aOneHourChartOffersOnlyBarsThatDivideTheHour() {
        List<HowToShow> offered = Bars.barsFor(TimePeriods.ONE_HOUR, ANY, false, false);
        // The offered list begins with Bars.NULL_BAR, ahead of any real size.
        assertSame(Bars.NULL_BAR, offered.get(0));
        assertTrue(offered.containsAll(List.of(Bars.barForSize(16), Bars.barForSize(18), Bars.barForSize(19))));
        assertFalse(offered.contains(Bars.barForSize(1)), "one-second bars start below the hour chart's range");
        assertFalse(offered.contains(Bars.barForSize(10)), "a bar as long as the chart");
        assertFalse(offered.contains(Bars.barForSize(17)));
        // a one-day chart starts at one-minute bars and goes up to, not including, daily bars
        List<HowToShow> day = Bars.barsFor(TimePeriods.ONE_DAY, ANY, false, false);
        assertTrue(day.containsAll(List.of(Bars.barForSize(16), Bars.barForSize(19), Bars.barForSize(10),
                Bars.barForSize(17))));
        assertFalse(day.contains(Bars.barForSize(1)) || day.contains(Bars.barForSize(11)));
    }

    @Test
    void twentyMinuteBarsStartOnTheTwentyMinuteGrid() {
        HowToShow twenty = Bars.barForSize(19);
        // 1 h + 25 min + 7 s from the epoch is 5,107,000 ms; the floor is 4,800,000 (4 ×
        // 1,200,000) and the ceiling is 6,000,000 (5 × 1,200,000).
        long t = 3_600_000L + 25 * 60_000L + 7_000L; // 01:25:07
        assertEquals(3_600_000L + 20 * 60_000L, twenty.floorToBar(t));
        assertEquals(3_600_000L + 40 * 60_000L, twenty.ceilToBar(t));
        // An exact length of 1,200,000 ms finds the twenty-minute bar.
        assertSame(twenty, Bars.barAtExactTime(1_200_000L));
        // 1,000,000 ms (16 min 40 s) matches no bar length, so barAtOrAfter returns the next
        // longer bar.
        assertSame(twenty, Bars.barAtOrAfter(1_000_000L), "between the 15- and 20-minute bars");
    }
}
