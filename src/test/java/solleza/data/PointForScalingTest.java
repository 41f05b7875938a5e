/*
 * Checks the ScalingPoint that a ChartData bar reports. For a real bar the point runs from its low
 * to its high, and time2 is the bar's date. A bar turned into a placeholder through copyFrom gives
 * an invalid point. Once that placeholder is linked to a real bar, it takes that bar's low and
 * high.
 */
package solleza.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

/** The scaling point of a chart bar: the price range a chart scales to, and that placeholders do not count for scaling. */
class PointForScalingTest {

    private static ChartData bar(double open, double high, double low, double close) {
        // Every bar gets date 60000, which getTime2 must return, and leaves its other two dates
        // null.
        return new ChartData(false, open, high, low, close, new Date(60_000), null, null, false, 0, 0, DataOrigin.hmdsData);
    }

    @Test
    void aBarScalesFromItsLowToItsHigh() {
        ScalingPoint point = bar(10, 12, 8, 11).getScalingPoint();
        assertEquals(8, point.getMin());
        assertEquals(12, point.getMax());
        assertEquals(60_000, point.getTime2());
        assertTrue(point.isValid());
    }

    @Test
    void aPlaceholderDoesNotCount() {
        ChartData hole = bar(10, 12, 8, 11);
        // copyFrom with a NaN value and true as its last argument leaves a bar whose scaling point
        // is not valid, even though its own prices are 8 to 12.
        hole.copyFrom(bar(10, 12, 8, 11), null, 0, null, null, Double.NaN, 0, false, DataOrigin.hmdsData, true);
        assertFalse(hole.getScalingPoint().isValid());
    }

    @Test
    void aLinkedPlaceholderTakesThePricesOfItsRealBar() {
        ChartData hole = bar(1, 1, 1, 1);
        hole.copyFrom(bar(1, 1, 1, 1), null, 0, null, null, Double.NaN, 0, false, DataOrigin.hmdsData, true);
        // The linked bar spans 18 to 25, and the placeholder's point reports those instead of its
        // own prices of 1.
        hole.linkTo(bar(20, 25, 18, 22));
        ScalingPoint point = hole.getScalingPoint();
        assertEquals(18, point.getMin());
        assertEquals(25, point.getMax());
    }
}
