/*
 * Builds price scans from (price, value) pairs and checks the monotone spline made from them. It
 * expects exact values at and between points of a line, no overshoot past flat or steep segments,
 * NaN at and beyond the end points, and no spline for fewer than three usable points. The factory
 * walks the scan from its last point back, keeping a point only while price rises.
 */
package sollerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import calvarel.ia.PriceScan;
import org.junit.jupiter.api.Test;

/** Interpolating a price scan with a monotone cubic spline. */
class PriceScanSplineTest {

    /** The spline reads the scan from its end, so points are added highest price first. */
    private static PriceScan scan(double... xy) {
        PriceScan s = new PriceScan();
        // Pairs are added from the last one back, so scan(1, 10, 2, 20, 3, 30) stores (3, 30), (2,
        // 20), (1, 10).
        for (int i = xy.length - 2; i >= 0; i -= 2) {
            s.addPricePoint(xy[i], xy[i + 1]);
        }
        return s;
    }

    @Test
    void evaluatesOnAndBetweenPointsOfALine() {
        PriceScanSpline spline = PriceScanSpline.fromPriceScan(scan(1, 10, 2, 20, 3, 30));
        assertEquals(20, spline.evaluate(2), 1e-12);
        // On a straight line the spline stays linear: 1.5 gives 15, halfway between 10 and 20.
        assertEquals(15, spline.evaluate(1.5), 1e-12);
        assertEquals(25, spline.evaluate(2.5), 1e-12);
    }

    @Test
    void staysMonotoneAndFlatSegmentsStayFlat() {
        PriceScanSpline spline = PriceScanSpline.fromPriceScan(scan(0, 0, 1, 0, 2, 10, 3, 10.5));
        // The flat first segment from 0 to 1 gives exactly 0 in between.
        assertEquals(0, spline.evaluate(0.5), 1e-12);
        double prev = spline.evaluate(1.01);
        // From just after 1, each step of 0.1 up to 3 must not fall below the last value. The
        // range crosses the jump from 0 to 10 and the near-flat rise to 10.5.
        for (double x = 1.1; x < 3; x += 0.1) {
            double y = spline.evaluate(x);
            assertTrue(y >= prev - 1e-12, "not monotone at " + x);
            prev = y;
        }
    }

    @Test
    void endsAndOutsideAndNaNGiveNaN() {
        PriceScanSpline spline = PriceScanSpline.fromPriceScan(scan(1, 10, 2, 20, 3, 30));
        // The first and last prices give NaN, not 10 and 30, so only points strictly inside the
        // range evaluate.
        assertTrue(Double.isNaN(spline.evaluate(1)));
        assertTrue(Double.isNaN(spline.evaluate(3)));
        assertTrue(Double.isNaN(spline.evaluate(0)));
        assertTrue(Double.isNaN(spline.evaluate(Double.NaN)));
    }

    @Test
    void tooFewOrRepeatedPointsGiveNoSpline() {
        assertNull(PriceScanSpline.fromPriceScan(null));
        // Two points are too few, and three at the same price leave only one after the rising
        // check.
        assertNull(PriceScanSpline.fromPriceScan(scan(1, 10, 2, 20)));
        assertNull(PriceScanSpline.fromPriceScan(scan(1, 10, 1, 20, 1, 30)));
        PriceScan ascending = new PriceScan();
        ascending.addPricePoint(1, 10);
        ascending.addPricePoint(2, 20);
        ascending.addPricePoint(3, 30);
        // Added in rising order, the points fall as the factory walks back, so none after the
        // first are kept.
        assertNull(PriceScanSpline.fromPriceScan(ascending));
    }

    @Test
    void pointsAreKeptOnlyWhileXRisesWalkingFromTheEnd() {
        // stored as x 4, 3, 3, 1, 2: walked backwards x 2 kept, 1 dropped, 3 (the later one) kept
        PriceScan s = new PriceScan();
        s.addPricePoint(4, 40);
        s.addPricePoint(3, 99);
        s.addPricePoint(3, 30);
        s.addPricePoint(1, 10);
        s.addPricePoint(2, 20);
        PriceScanSpline spline = PriceScanSpline.fromPriceScan(s);
        // The kept prices are 2, 3 and 4, so 3 evaluates to the later 30, not 99.
        assertEquals(30, spline.evaluate(3), 1e-12);
        // 1.5 lies below the lowest kept price of 2.
        assertTrue(Double.isNaN(spline.evaluate(1.5)));
    }
}
