/*
 * Checks the time range of the chart bar holding a given time, narrowed to a session's open and
 * close when the tracker knows both. It also checks two aggregators that build one chart series
 * from several: a sum over whatever values exist at a time, and a ratio only where both inputs
 * have a value.
 */
package solleza;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

import jutils.TimeRange;
import solleza.data.DataOrigin;
import solleza.data.RangeTracker;
import solleza.freechartbridge.ChartSeries;
import solleza.settings.Bars;
import solleza.update.RatioAggregator;
import solleza.update.SumAggregator;

/** The time range of the chart bar holding a time, and chart series combined by sum or ratio. */
class BarRangeAndAggregationTest {

    /**
     * Half an hour in milliseconds. The BAR_P bars in these tests span one such interval.
     */
    private static final long HALF_HOUR = 1_800_000L;

    private static void assertRange(long from, long to, TimeRange range) {
        assertEquals(from, range.getFrom());
        assertEquals(to, range.getTo());
    }

    @Test
    void aBarIsNarrowedToTheSessionOpenBeforeAndCloseAfter() {
        RangeTracker tracker = new RangeTracker();
        // The open falls 100 seconds and the close 200 seconds inside the bar from one hour to
        // ninety minutes, so the range shrinks to them for a time 500 seconds in.
        tracker.addOpen(2 * HALF_HOUR + 100_000);
        tracker.addClose(3 * HALF_HOUR - 200_000);
        assertRange(2 * HALF_HOUR + 100_000, 3 * HALF_HOUR - 200_000,
                tracker.getRange(Bars.BAR_P, 2 * HALF_HOUR + 500_000));
    }

    @Test
    void theBarStaysWholeUnlessBothSessionEdgesAreKnown() {
        RangeTracker tracker = new RangeTracker();
        tracker.addOpen(2 * HALF_HOUR + 100_000);
        // With only the open known, the bar keeps its full range from one hour to ninety minutes.
        assertRange(2 * HALF_HOUR, 3 * HALF_HOUR, tracker.getRange(Bars.BAR_P, 2 * HALF_HOUR + 500_000));
        // a time on a bar boundary opens the next bar instead of an empty range
        assertRange(2 * HALF_HOUR, 3 * HALF_HOUR, new RangeTracker().getRange(Bars.BAR_P, 2 * HALF_HOUR));
        // bars longer than a day ignore the session edges
        tracker.addClose(86_400_000L);
        // A time one hour in falls in the BAR_E bar from 0 to two days.
        assertRange(0, 2 * 86_400_000L, tracker.getRange(Bars.BAR_E, 3_600_000L));
    }

    /**
     * Value i goes at time i + 1 milliseconds. A NaN adds no point, which leaves a gap at that
     * time.
     */
    private static ChartSeries series(String name, double... valuesAt1To3) {
        ChartSeries s = new ChartSeries(name);
        for (int i = 0; i < valuesAt1To3.length; i++) {
            if (!Double.isNaN(valuesAt1To3[i])) {
                s.add(false, new Date(i + 1), valuesAt1To3[i], DataOrigin.calculated);
            }
        }
        return s;
    }

    @Test
    void aSumSeriesAddsWhateverValuesArePresentAtEachTime() {
        ChartSeries sum = new ChartSeries("sum");
        new SumAggregator(new ChartSeries[] {series("a", 2, Double.NaN), series("b", 5, 4, 1)}, sum).update();
        assertEquals(3, sum.getItemCount());
        // At time 1 both series add up, 2 + 5. At time 2 only b's 4 is present, and at time 3 only
        // b's 1.
        assertEquals(7, sum.getPoint(1).getValue(), 1e-9);
        assertEquals(4, sum.getPoint(2).getValue(), 1e-9);
        assertEquals(1, sum.getPoint(3).getValue(), 1e-9);
    }

    @Test
    void aRatioSeriesSkipsTimesMissingEitherSide() {
        ChartSeries ratio = new ChartSeries("ratio");
        new RatioAggregator(new ChartSeries[] {series("a", 2, Double.NaN, 4), series("b", 6, 3)}, ratio).update();
        assertEquals(1, ratio.getItemCount());
        // Time 2 lacks a's value and time 3 lacks b's, so only time 1 remains. It gives 6 over 2,
        // the second series divided by the first.
        assertEquals(3, ratio.getPoint(1).getValue(), 1e-9);
    }
}
