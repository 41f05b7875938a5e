/*
 * Checks DataSeries as an ordered set of named series. A series can be found by name or by
 * position. A missing name or position gives the shared BaseSeries.EMPTY, and a bad entry index
 * gives null. Removing a series moves the later ones down. The price range tests combine the bars
 * of all series and round the bounds outward to whole prices. A DataSeries with no series has no
 * range.
 */
package solleza.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** The named series of a chart: found by name or position, and the price range they cover together. */
class DataSeriesTest {

    /**
     * Adds one ask per close, one minute apart from 60000. Only the parent is passed in, so the
     * caller must still add the result to the DataSeries.
     */
    private static BidAskSeries withBars(DataSeries parent, double... closes) {
        BidAskSeries s = new BidAskSeries(parent, null, "BA", 0, 60_000, null);
        for (int i = 0; i < closes.length; i++) {
            Date at = new Date(60_000L * (i + 1));
            s.addAsk(false, false, closes[i], closes[i], at, at, at, false, 0, false, false, null);
        }
        return s;
    }

    @Test
    void seriesAreFoundByNameAndPosition() {
        DataSeries all = new DataSeries(0, null);
        BidAskSeries first = withBars(all, 1), second = withBars(all, 2);
        // add returns the position the series was stored at, counting from 0.
        assertEquals(0, all.add("first", first));
        assertEquals(1, all.add("second", second));
        assertSame(second, all.seriesByName("second"));
        // A missing name gives the shared EMPTY series instead of null; positions past the end do
        // the same.
        assertSame(BaseSeries.EMPTY, all.seriesByName("third"));
        assertSame(first, all.seriesAt(0));
        assertSame(BaseSeries.EMPTY, all.seriesAt(2));
        assertNull(all.entryAt(-1));
        assertEquals("second", all.nameAt(1));
        // Removing the series at position 0 moves the second one down to position 0.
        all.removeByName("first");
        assertSame(second, all.seriesAt(0));
    }

    @Test
    void theRangeSpansEverySeriesRoundedToWholePrices() {
        DataSeries all = new DataSeries(0, null);
        all.add("low", withBars(all, 1.4, 3.0));
        all.add("high", withBars(all, 5.0, 7.6));
        // The lowest price 1.4 is rounded down to 1 and the highest 7.6 is rounded up to 8.
        assertEquals(1, all.getMin(false));
        assertEquals(8, all.getMax(false));
        assertEquals(1, all.getOverallMin(), "the lowest of all series, not of the last one");
        assertEquals(8, all.getOverallMax());
        DataSeries none = new DataSeries(0, null);
        // With no series there is no range, and the overall minimum stays at Long.MAX_VALUE.
        assertNull(none.getRange());
        assertEquals(Long.MAX_VALUE, none.getOverallMin());
    }
}
