/*
 * Checks DataSeriesList, where each placeholder bar is linked to the nearest earlier real bar and
 * shows its prices. A pending placeholder is left unlinked. Every insert and removal is reported
 * to a ListDataListener, and Events records those reports as short strings so a test can compare
 * the whole sequence. Other tests cover exact-time lookup, trimming later bars with removeAfter,
 * and clearing the list.
 */
package solleza.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.jupiter.api.Test;

/** The bar list of a chart series: gap placeholders show the real bar before them, and bars are cut from the end by time. */
class DataSeriesListTest {

    /**
     * Builds a real bar through the short ChartData constructor, passing the same value as open
     * and close, with one instant for all three dates.
     */
    private static ChartData bar(long time, double close) {
        Date at = new Date(time);
        return new ChartData(false, close, close, at, at, at, false, 0, 0, DataOrigin.hmdsData);
    }

    /**
     * A placeholder is a NaN bar flagged as a placeholder; the pending flag decides whether the
     * list links it to a real bar.
     */
    private static ChartData placeholder(long time, boolean pending) {
        ChartData gap = bar(time, Double.NaN);
        gap.setPlaceholder(true);
        gap.setPending(pending);
        return gap;
    }

    /**
     * Records each added event as a plus sign and its first index, each removal as a minus sign
     * and its index range, and any content change as a tilde.
     */
    private static final class Events implements ListDataListener {
        final List<String> seen = new ArrayList<>();
        @Override public void intervalAdded(ListDataEvent e) { seen.add("+" + e.getIndex0()); }
        @Override public void intervalRemoved(ListDataEvent e) { seen.add("-" + e.getIndex0() + ".." + e.getIndex1()); }
        @Override public void contentsChanged(ListDataEvent e) { seen.add("~"); }
    }

    @Test
    void aPlaceholderShowsTheNearestRealBarBeforeIt() {
        Events events = new Events();
        DataSeriesList list = new DataSeriesList(events);
        ChartData first = bar(100, 5);
        list.insert(0, first);
        ChartData pending = placeholder(200, true);
        list.insert(1, pending);
        // Inserting a pending placeholder leaves it detached, so it shows none of the real bar's
        // prices.
        assertTrue(pending.isDetached(), "a pending placeholder is not linked");
        ChartData second = placeholder(300, false);
        list.insert(2, second);
        // The placeholder at index 2 skips the pending placeholder at index 1 and takes close 5
        // from the bar at index 0.
        assertEquals(5, second.getClose(), "linked past the other placeholder to the real bar");
        list.insert(3, placeholder(400, false));
        // Four inserts give exactly four added events with their indexes; linking placeholders
        // raised no change event.
        assertEquals(List.of("+0", "+1", "+2", "+3"), events.seen);
        assertSame(first, list.findPreviousReal(3));
        // findNextReal from index 0 finds only placeholders after it, so it returns null rather
        // than a placeholder.
        assertNull(list.findNextReal(0), "only placeholders follow");
        // A list may be built without a listener, and a lookup on an empty list gives null.
        assertNull(new DataSeriesList(null).findPreviousReal(0));
    }

    @Test
    void aRealBarInsertedJustBeforeAPlaceholderBecomesItsSource() {
        DataSeriesList list = new DataSeriesList(null);
        list.insert(0, bar(100, 5));
        ChartData gap = placeholder(300, false);
        list.insert(1, gap);
        // Inserting a real bar at index 1 pushes the placeholder to index 2 and relinks it to the
        // new bar, so its close becomes 8.
        list.insert(1, bar(200, 8));
        assertEquals(8, gap.getClose());
        assertEquals(2, list.indexOfTime(300));
        // indexOfTime matches exact times only; 250 falls between bars at 200 and 300 and gives
        // -1, not a nearest index.
        assertEquals(-1, list.indexOfTime(250));
    }

    @Test
    void removeAfterCutsLaterBarsFromTheEndAndKeepsOneAtTheTime() {
        Events events = new Events();
        DataSeriesList list = new DataSeriesList(events);
        for (int i = 0; i < 4; i++) {
            // Builds bars at times 100, 200, 300 and 400 with closes 0 to 3.
            list.insert(i, bar(100 * (i + 1), i));
        }
        // The bar at exactly 200 is kept; the bars at 300 and 400 are cut from the end, leaving
        // two.
        list.removeAfter(200);
        assertEquals(2, list.size());
        assertEquals(200, list.last().getTime());
        list.clear();
        assertNull(list.last(), "an empty list has no last bar");
        assertEquals("-0..2", events.seen.get(events.seen.size() - 1), "clear reports the removed range");
    }
}
