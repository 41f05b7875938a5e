/*
 * Checks how a BaseSeries stays within its capacity. A bar at the same time as the last bar
 * updates that bar in place. A bar at a new time appends, and in a full series the oldest bar is
 * dropped. The helpers feed one price per bar through computeResult. The bid/ask case drives the
 * same rule through addAsk and addBid. Another test checks that setValue changes a bar without
 * touching its volume.
 */
package solleza.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** The bars a series keeps within its capacity, and what an update of a bar keeps. */
class BaseSeriesTest {

    /**
     * The anonymous subclass supplies createEntry, which builds a plain ChartData from the given
     * prices and dates and passes zero for its two long arguments.
     */
    private static BaseSeries series(int capacity) {
        return new BaseSeries(null, capacity, null, "S", 0L, 0L, null) {
            @Override
            protected ChartData createEntry(boolean inProgress, double open, double high, double low, double close,
                    Date intervalStart, Date dataStart, Date realTime, boolean approximate, DataOrigin dataOrigin) {
                return new ChartData(inProgress, open, high, low, close, intervalStart, dataStart, realTime, approximate,
                        0L, 0L, dataOrigin);
            }
        };
    }

    /**
     * All four prices equal close, the volume is 10 and the three dates are one instant. The
     * result of computeResult is returned; the first test expects it to be the index of the bar
     * written.
     */
    private static int bar(BaseSeries s, long time, double close) {
        Date at = new Date(time);
        return s.computeResult(0, close, close, close, close, 10, at, at, at, false, DataOrigin.hmdsData, 0L, false, false);
    }

    @Test
    void anUpdateOfABarInAFullSeriesKeepsTheOldestBar() {
        BaseSeries s = series(2);
        bar(s, 1000, 1);
        bar(s, 2000, 2);
        // With capacity 2 and bars at 1000 and 2000, a second bar at 2000 overwrites index 1
        // instead of appending, so the 1000 bar survives.
        assertEquals(1, bar(s, 2000, 3));
        assertEquals(2, s.size());
        assertEquals(1000, s.getTimestamp(0));
        // A new time in a full series drops the bar at 1000, so the bar at 2000 moves to index 0.
        bar(s, 3000, 4);
        assertEquals(2, s.size());
        assertEquals(2000, s.getTimestamp(0));
    }

    @Test
    void settingTheCloseKeepsTheBarsVolume() {
        BaseSeries s = series(0);
        Date at = new Date(1000);
        s.computeResult(0, 5, 5, 5, 5, 70, at, at, at, false, DataOrigin.hmdsData, 0L, false, false);
        // The bar was built with volume 70; changing its close must leave quantityAt(0) at 70.
        s.setValue(6);
        assertEquals(70, s.quantityAt(0).doubleValue(), 1e-9);
    }

    @Test
    void aBidAskSeriesKeepsItsOldestBarOnAnUpdateAndStaysWithinItsCapacity() {
        // The only capacity-like value here is the 2 given to the parent DataSeries, and the test
        // expects no more than two bars.
        BidAskSeries s = new BidAskSeries(new DataSeries(2, null), null, "BA", 0, 60_000, null);
        // The third ask repeats time 2000, so it updates the second bar rather than pushing out
        // the bar at 1000.
        for (long t : new long[] {1000, 2000, 2000}) {
            Date at = new Date(t);
            s.addAsk(false, false, 1, 1, at, at, at, false, 0, false, false, null);
        }
        assertEquals(1000, s.getTimestamp(0));
        Date at = new Date(3000);
        s.addBid(false, false, 1, 1, at, at, at, false, 0, false, false, null);
        assertEquals(2, s.size());
        assertEquals(2000, s.getTimestamp(0));
    }
}
