/*
 * Checks TimePeriodDataArray, a list of TimePeriodData entries, each with a period, a bar type
 * code, an automatic flag and an optional date range. clone copies the entries themselves.
 * removeByMask takes out the entries whose last millisecond is at or after a time and returns them
 * from the back. addMissing appends only entries not already present. findMatch pairs entries by
 * period and automatic flag whatever their bar type, and applyHowToShowFrom uses it to copy bar
 * types over.
 */
package solleza.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

import solleza.data.LongRange;

/** The saved list of chart time periods: copying, dropping periods by end time, merging and taking bar types over. */
class TimePeriodDataArrayTest {

    /**
     * Two distinct bar type codes, taken from two Bars constants.
     */
    private static final int DAILY = Bars.BARS_N.getTypeCode();
    private static final int MONTHLY = Bars.BARS_R.getTypeCode();

    private static TimePeriodData period(TimePeriod p, int howToShow) {
        return new TimePeriodData(p, howToShow, false);
    }

    /**
     * Gives a daily PERIOD_6 entry a half-open date range, so its last millisecond is max minus 1.
     */
    private static TimePeriodData dated(long min, long max) {
        TimePeriodData d = period(TimePeriods.PERIOD_6, DAILY);
        d.setDateRange(new LongRange(min, max));
        return d;
    }

    private static TimePeriodDataArray array(TimePeriodData... items) {
        TimePeriodDataArray a = new TimePeriodDataArray();
        a.addAll(List.of(items));
        return a;
    }

    @Test
    void aCopyHasItsOwnElements() {
        TimePeriodDataArray saved = array(period(TimePeriods.PERIOD_6, DAILY), period(TimePeriods.PERIOD_9, MONTHLY));
        TimePeriodDataArray copy = saved.clone();
        // The clone equals the source, yet changing the clone's second entry leaves the source's
        // bar type MONTHLY.
        assertEquals(saved, copy);
        copy.get(1).setHowToShow(DAILY);
        assertEquals(MONTHLY, saved.get(1).getHowToShow());
    }

    @Test
    void removeByMaskTakesOutPeriodsEndingAtOrAfterTheTime() {
        TimePeriodData before = dated(0, 1000);   // last millisecond 999
        TimePeriodData at = dated(0, 1001);       // last millisecond 1000
        TimePeriodData later = dated(500, 5000);
        TimePeriodDataArray periods = array(before, at, later);
        // With mask 1000, before ends at 999 and stays. at ends at exactly 1000 and later ends at
        // 4999, so both are removed.
        TimePeriodDataArray removed = periods.removeByMask(1000);
        assertEquals(List.of(before), periods);
        assertEquals(2, removed.size());
        // Removal walks from the end of the list, so later comes out before at.
        assertSame(later, removed.get(0), "removed from the back");
        assertSame(at, removed.get(1));
        TimePeriodDataArray running = array(period(TimePeriods.PERIOD_6, DAILY)); // ends now
        // An entry with no date range survives mask Long.MAX_VALUE but is removed with mask 0.
        assertEquals(0, running.removeByMask(Long.MAX_VALUE).size());
        assertEquals(1, running.removeByMask(0).size());
    }

    @Test
    void addMissingAddsOnlyPeriodsNotAlreadyThere() {
        TimePeriodData day = period(TimePeriods.PERIOD_6, DAILY);
        TimePeriodDataArray periods = array(day);
        TimePeriodData month = period(TimePeriods.PERIOD_9, MONTHLY);
        TimePeriodData dayMonthly = period(TimePeriods.PERIOD_6, MONTHLY);
        // The incoming daily PERIOD_6 equals the existing one and is skipped, so the original
        // instance stays first. The month entry and the monthly PERIOD_6 entry are appended in the
        // order given.
        periods.addMissing(array(period(TimePeriods.PERIOD_6, DAILY), month, dayMonthly));
        assertEquals(3, periods.size());
        assertSame(day, periods.get(0));
        assertSame(month, periods.get(1));
        assertSame(dayMonthly, periods.get(2), "another bar type is another entry");
    }

    @Test
    void barTypesAreTakenOverFromTheSamePeriodOfAnotherList() {
        TimePeriodData day = period(TimePeriods.PERIOD_6, DAILY);
        TimePeriodData month = period(TimePeriods.PERIOD_9, DAILY);
        TimePeriodDataArray target = array(day, month);
        TimePeriodData shownMonthly = period(TimePeriods.PERIOD_6, MONTHLY);
        TimePeriodDataArray current = array(period(TimePeriods.PERIOD_4, DAILY), shownMonthly);
        // The daily PERIOD_6 entry finds the monthly PERIOD_6 entry, but PERIOD_9 has no entry in
        // current, so it finds nothing.
        assertSame(shownMonthly, current.findMatch(day), "found by period whatever the bar type");
        assertNull(current.findMatch(month));
        target.applyHowToShowFrom(current);
        // day takes MONTHLY from the match, while month has no match and keeps DAILY.
        assertEquals(MONTHLY, day.getHowToShow());
        assertEquals(DAILY, month.getHowToShow(), "no match keeps its own");
        TimePeriodData auto = new TimePeriodData(TimePeriods.PERIOD_6, DAILY, true);
        // true as the third constructor argument makes an automatic entry, and none of current's
        // entries is automatic.
        assertNull(current.findMatch(auto), "automatic periods match only automatic ones");
    }
}
