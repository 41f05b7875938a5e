/*
 * Fills a RecentlyUsedTimePeriods list and counts change events from it. The tests cover its
 * order, its cap of twenty, dropping periods outside a range, and a round trip through
 * XmlGenerator and XmlParser followed by readResolve.
 */
package cybezo.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import mivalia.XmlGenerator;
import mivalia.XmlParser;
import solleza.data.TimeScale;
import solleza.settings.TimePeriod;

/** The chart's list of recently used time periods: newest first, capped, saved and told to listeners. */
class RecentlyUsedTimePeriodsTest {

    /**
     * forEach gives the periods newest first.
     */
    private static List<TimePeriod> items(RecentlyUsedTimePeriods mru) {
        List<TimePeriod> list = new ArrayList<>();
        mru.forEach(list::add);
        return list;
    }

    @Test
    void aUsedPeriodMovesToTheFrontAndListenersHearOfIt() {
        RecentlyUsedTimePeriods mru = new RecentlyUsedTimePeriods();
        AtomicInteger changes = new AtomicInteger();
        mru.addChangeListener(e -> changes.incrementAndGet());
        TimePeriod day = TimePeriod.of(1, TimeScale.DAY);
        TimePeriod week = TimePeriod.of(2, TimeScale.WEEK);

        assertTrue(mru.addPeriod(day));
        assertTrue(mru.addPeriod(week));
        // Using day again moves it ahead of week; this counts as a change and fires a third event.
        assertTrue(mru.addPeriod(day));
        assertEquals(List.of(day, week), items(mru));
        assertEquals(3, changes.get());
        // using the newest again changes nothing and tells nobody
        assertFalse(mru.addPeriod(day));
        assertEquals(3, changes.get());
    }

    @Test
    void onlyTheNewestTwentyAreKept() {
        RecentlyUsedTimePeriods mru = new RecentlyUsedTimePeriods();
        // The loop adds 1 day through 25 days, newest last.
        for (int i = 1; i <= 25; i++) {
            mru.addPeriod(TimePeriod.of(i, TimeScale.DAY));
        }
        List<TimePeriod> kept = items(mru);
        assertEquals(20, kept.size());
        // 25 days is first, so index 19 holds 6 days; 1 to 5 days were pushed out.
        assertEquals(TimePeriod.of(6, TimeScale.DAY), kept.get(19));
    }

    @Test
    void periodsOutsideTheChartsRangeAreDropped() {
        RecentlyUsedTimePeriods mru = new RecentlyUsedTimePeriods();
        mru.addPeriod(TimePeriod.of(2, TimeScale.HOUR));
        mru.addPeriod(TimePeriod.of(5, TimeScale.DAY));
        mru.addPeriod(TimePeriod.of(3, TimeScale.YEAR));
        // The range runs from 1 day to 1 year: 2 hours is below it and 3 years above, so only 5
        // days is kept.
        mru.removeOutsideRange(TimePeriod.of(1, TimeScale.DAY), TimePeriod.of(1, TimeScale.YEAR));
        assertEquals(List.of(TimePeriod.of(5, TimeScale.DAY)), items(mru));
    }

    @Test
    void theListReadsBackInTheSameOrderFromTheSettings() throws Exception {
        RecentlyUsedTimePeriods saved = new RecentlyUsedTimePeriods();
        saved.addPeriod(TimePeriod.of(1, TimeScale.MONTH));
        saved.addPeriod(TimePeriod.of(10, TimeScale.MINUTE));

        RecentlyUsedTimePeriods read = new RecentlyUsedTimePeriods();
        XmlParser.parse(read, XmlGenerator.toXml(saved, XmlGenerator.NEW_HEADER));
        // The object returned by readResolve is used, not the one the parser filled.
        read = read.readResolve();
        assertEquals(items(saved), items(read));
        // 10 minutes was added last, so it is the most recent.
        assertEquals(TimePeriod.of(10, TimeScale.MINUTE), read.getMostRecent());
    }
}
