/*
 * Checks HowToShow bar sizes through the Bars constants. Fixed-length sizes floor and ceil a time
 * by their period in milliseconds. The monthly size uses calendar months. Each size is saved under
 * a text key and found again from it, ignoring case. Sizes are compared with a day and with a
 * range of two other sizes.
 */
package solleza.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import solleza.data.TimeScale;

/** The bar size of a chart: bar boundaries around a time, the key a bar size is saved under, and comparing sizes. */
class HowToShowTest {

    /**
     * Takes a one-based month and converts it to Calendar's zero-based month, giving local time on
     * the hour.
     */
    private static long local(int year, int month, int day, int hour) {
        return new GregorianCalendar(year, month - 1, day, hour, 0).getTimeInMillis();
    }

    @Test
    void fixedLengthBarsFloorAndCeilToWholePeriods() {
        HowToShow halfHour = Bars.BAR_P;
        assertEquals(1_800_000L, halfHour.getPeriodMillis());
        // 3700000 is 100000 past the half-hour boundary at 3600000, so it floors to that boundary
        // and ceils to the next one, 5400000.
        assertEquals(3_600_000L, halfHour.floorToBar(3_700_000L));
        assertEquals(5_400_000L, halfHour.ceilToBar(3_700_000L));
        assertEquals(3_600_000L, halfHour.ceilToBar(3_600_000L), "a boundary stays");
        assertEquals(86_400_000L, Bars.LINE.getPeriodMillis(), "the line counts as a day");
    }

    @Test
    void monthlyBarsFollowTheCalendar() {
        HowToShow month = Bars.BAR_T;
        long midFebruary = local(2024, 2, 15, 12);
        // Mid-February floors to 1 February at midnight and ceils to 1 March. A time already on a
        // month start is its own ceiling.
        assertEquals(local(2024, 2, 1, 0), month.floorToBar(midFebruary));
        assertEquals(local(2024, 3, 1, 0), month.ceilToBar(midFebruary), "a 29-day month, not a fixed length");
        assertEquals(local(2024, 2, 1, 0), month.ceilToBar(local(2024, 2, 1, 0)));
    }

    @Test
    void aBarSizeIsFoundAgainByItsKey() {
        // The key is the count followed by the lowercase minute label, with no space between them.
        assertEquals("30" + TimeScale.MINUTE.getLabel().toLowerCase(), HowToShow.toKey(Bars.BAR_P));
        for (HowToShow bar : new HowToShow[] { Bars.BAR_P, Bars.BAR_R, Bars.BAR_T, Bars.BAR_H, Bars.LINE }) {
            assertSame(bar, HowToShow.findByName(HowToShow.toKey(bar)), HowToShow.toKey(bar));
        }
        // A key in upper case still finds the same size, while an unknown key gives null.
        assertSame(Bars.BAR_P, HowToShow.findByName(HowToShow.toKey(Bars.BAR_P).toUpperCase()));
        assertNull(HowToShow.findByName("7 fortnights"));
    }

    @Test
    void sizesAreComparedWithTheDayAndWithARange() {
        assertTrue(Bars.BAR_Q.isSubDaily());
        assertTrue(Bars.BAR_R.isExactlyDay());
        assertTrue(Bars.BAR_R.isDayOrLonger());
        assertFalse(Bars.BAR_R.isLongerThanDay());
        assertTrue(Bars.BAR_S.isLongerThanDay());
        // isShorterThan is true from the first size inclusive up to the second size exclusive. Q
        // lies between P and R, and Q equals the lower bound, so both are true. R equals the upper
        // bound and P lies below the lower bound, so both are false.
        assertTrue(Bars.BAR_Q.isShorterThan(Bars.BAR_P, Bars.BAR_R), "from the first, below the second");
        assertTrue(Bars.BAR_Q.isShorterThan(Bars.BAR_Q, Bars.BAR_R));
        assertFalse(Bars.BAR_R.isShorterThan(Bars.BAR_Q, Bars.BAR_R));
        assertFalse(Bars.BAR_P.isShorterThan(Bars.BAR_Q, Bars.BAR_R));
    }
}
