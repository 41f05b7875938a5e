/*
 * Builds small PriceScan grids whose values are linear in price and checks how they are evaluated
 * and reshaped. It covers interpolation inside the grid, extrapolation along the end segments, a
 * single point acting as a constant, trimming to price bounds while keeping the mid, reordering
 * ascending grids to descending, and converting prices to percent offsets.
 */
package calvarel.ia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import org.junit.jupiter.api.Test;

/** The price scan calculator: values over a grid of underlying prices, interpolated, extrapolated, trimmed and rescaled. */
class PriceScanTest {
    /** Underlying prices falling from 10 to 2, value twice the price, mid at index 2 (price 6). */
    private static PriceScan scan() {
        PriceScan s = new PriceScan(5, 2, PriceScanIf.PriceScanType.PS_TYPE_UNKNOWN);
        for (double x : new double[] {10, 8, 6, 4, 2}) s.addPricePoint(x, 2 * x);
        return s;
    }

    @Test
    void valuesBetweenGridPointsAreInterpolated() {
        PriceScan s = scan();
        // 7 lies between grid prices 8 and 6, whose values 16 and 12 average to 14.
        assertEquals(14.0, s.eval0(7), 1e-12);
        assertEquals(12.0, s.eval0(6), 1e-12);
        assertTrue(Double.isNaN(s.eval0(11)), "interp stays inside the grid");
        // 10.00005 lies just above the top price 10 yet still gives about 20, while 11 gives NaN.
        assertEquals(20.0, s.eval0(10.00005), 1e-3, "just past an end is extrapolated");
        assertEquals(24.0, s.getY(12.0), 1e-12, "eval extrapolates along the end line");
        assertEquals(2.0, s.getY(1.0), 1e-12);
    }

    @Test
    void singlePointScanIsAConstant() {
        PriceScan one = new PriceScan();
        one.addPricePoint(5, 7);
        assertEquals(7.0, PriceScan.eval(one, 100));
        assertTrue(Double.isNaN(PriceScan.interp(one, 5.5)));
    }

    @Test
    void trimCutsAtTheBoundsAndKeepsTheMid() {
        PriceScan out = new PriceScan();
        // Both bounds fall between grid points, so 10 and 8 give way to 7, and 2 gives way to 3.
        // Each bound takes its interpolated value, 6 at price 3.
        PriceScan.trim(scan(), out, 3, 7);
        assertArrayEquals(new double[] {7, 6, 4, 3}, out.getUnderlyingPrices());
        assertEquals(6.0, out.getMidX());
        assertEquals(6.0, out.getY(3.0), 1e-12);
        PriceScan inPlace = scan();
        inPlace.trim(3, 20);
        assertArrayEquals(new double[] {10, 8, 6, 4, 3}, inPlace.getUnderlyingPrices(), "only the low side needs a cut");
        PriceScan inside = scan();
        inside.trim(1, 20);
        assertArrayEquals(new double[] {10, 8, 6, 4, 2}, inside.getUnderlyingPrices());
        // A range of 7 to 9 leaves out the mid price 6, and the test expects it to be refused.
        assertThrows(IllegalArgumentException.class, () -> PriceScan.trim(scan(), new PriceScan(), 7, 9));
    }

    @Test
    void trimOfAnAscendingScanKeepsItsMidPoint() {
        PriceScan up = new PriceScan(5, 1, PriceScanIf.PriceScanType.PS_TYPE_UNKNOWN);
        for (double x : new double[] {2, 4, 6, 8, 10}) up.addPricePoint(x, 2 * x);
        PriceScan out = new PriceScan();
        PriceScan.trim(up, out, 3, 20);
        assertArrayEquals(new double[] {10, 8, 6, 4, 3}, out.getUnderlyingPrices());
        // Mid index 1 of the ascending grid is price 4; after the result is put in descending
        // order, the mid still points at 4.
        assertEquals(4.0, out.getMidX(), "the mid stays on price 4");
    }

    @Test
    void ascendingScansAreReorderedDescending() {
        PriceScan up = new PriceScan(3, 0, PriceScanIf.PriceScanType.PS_TYPE_UNKNOWN);
        for (double x : new double[] {1, 2, 3}) up.addPricePoint(x, x * x);
        PriceScan fixed = up.fixUnderlyingOrder();
        assertArrayEquals(new double[] {3, 2, 1}, fixed.getUnderlyingPrices());
        assertEquals(1.0, fixed.getMidX(), "the mid follows its point");
        assertArrayEquals(new double[] {1, 2, 3}, up.getUnderlyingPrices(), "the original is left alone");
        assertFalse(PriceScan.correctUnderlyingOrder(scan()));
    }

    @Test
    void percentizingMeasuresDistanceFromTheMid() {
        PriceScan s = scan();
        PriceScan.percentize(5, s);
        // Each price becomes its offset from 5 in percent of 5: (10 - 5) / 5 × 100 = 100 and (2 -
        // 5) / 5 × 100 = -60.
        assertArrayEquals(new double[] {100, 60, 20, -20, -60}, s.getUnderlyingPrices(), 1e-9);
        assertEquals(0.0, PriceScan.getPercentizedX(7.0, 0, 100));
        assertFalse(s.isBetweenBorders(0.5, 1.9, false, 1), "covers -50%..+90%");
        // Read as factors of 100%, 0.5 and 1.9 are -50% and +90%, both inside the grid's -60 to
        // 100, while 0.3 is -70%, below its lowest point.
        assertTrue(s.isBetweenBorders(0.3, 1.9, false, 1), "-70% is beyond the grid");
    }
}
