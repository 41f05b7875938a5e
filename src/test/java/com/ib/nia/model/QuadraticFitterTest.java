/*
 * Checks QuadraticFitter.fitCurve, which fits value against strike across the call and put points
 * of one expiry and returns a, b and c of a k^2 + b k + c. Each point counts by the inverse of its
 * spread, and points that are not trading barely count. With few strikes the fit falls back to a
 * least squares line, with one point to a constant, and with none to three NaNs. A call and a put
 * at the same strike are averaged into one point, however that strike's BigDecimal is written.
 */
package com.ib.nia.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import com.ib.nia.model.data.ModelPoint;
import com.ib.nia.model.data.StrikeSums;

/** The volatility smile fitted through the call and put models of one expiry: a weighted parabola, or a line when too few strikes. */
class QuadraticFitterTest {

    /** A quoted model value with its spread. */
    private record Point(double value, double spread, boolean trading, double impact) implements ModelPoint {
        @Override public double getValue() { return value; }
        @Override public double getSpread() { return spread; }
        @Override public boolean isTrading() { return trading; }
        @Override public double getMicroMarketImpact() { return impact; }
    }

    /**
     * The true smile every exact fit must find, with coefficients 0.0004, -0.09 and 5.3; at 100 it
     * gives 4 - 9 + 5.3 = 0.3.
     */
    private static double smile(double k) {
        return 0.0004 * k * k - 0.09 * k + 5.3;
    }

    /**
     * Every point lies exactly on the smile and has the same spread, so any correct weighting
     * finds the smile's coefficients.
     */
    private static StrikeSums series(double spread, double... strikes) {
        StrikeSums s = new StrikeSums();
        for (double k : strikes) {
            s.add(BigDecimal.valueOf(k), new Point(smile(k), spread, true, Double.NaN));
        }
        return s;
    }

    /**
     * Adds one point with its own value, spread and trading flag, for points meant to sit off the
     * smile.
     */
    private static void add(StrikeSums s, double k, double value, double spread, boolean trading) {
        s.add(BigDecimal.valueOf(k), new Point(value, spread, trading, Double.NaN));
    }

    @Test
    void parabolaThroughCallAndPutStrikesIsFoundWithAndWithoutStrikeScaling() {
        StrikeSums calls = series(0.01, 100, 105, 110, 120);
        StrikeSums puts = series(0.02, 90, 95, 100);
        double[] expected = {0.0004, -0.09, 5.3};
        // The third argument is the strike the fit is centred on, or NaN for none; the
        // coefficients come back in plain strike terms either way.
        assertArrayEquals(expected, QuadraticFitter.fitCurve(calls, puts, 100), 1e-9, "strikes scaled around 100");
        assertArrayEquals(expected, QuadraticFitter.fitCurve(calls, puts, Double.NaN), 1e-6, "plain strikes");
        // Puts alone, with an empty call side, still give the parabola, here centred at 112.5.
        assertArrayEquals(expected, QuadraticFitter.fitCurve(new StrikeSums(), series(0.01, 80, 100, 125), 112.5), 1e-9);
    }

    @Test
    void pointsCountByTheInverseOfTheirSpread() {
        StrikeSums calls = series(0.01, 90, 100, 110, 120);
        // Each point off the smile sits 1 above it at 105; how far the fit bends toward that point
        // shows its weight.
        StrikeSums noisy = new StrikeSums();
        add(noisy, 105, smile(105) + 1, 1e6, true); // wide spread: barely counts
        assertArrayEquals(new double[] {0.0004, -0.09, 5.3}, QuadraticFitter.fitCurve(calls, noisy, 100), 1e-6);
        StrikeSums quiet = new StrikeSums();
        add(quiet, 105, smile(105) + 1, 1, false); // not trading: barely counts
        assertArrayEquals(new double[] {0.0004, -0.09, 5.3}, QuadraticFitter.fitCurve(calls, quiet, 100), 1e-6);

        StrikeSums tight = new StrikeSums();
        add(tight, 105, smile(105) + 1, 0.0001, true); // a hundred times the others: the curve goes near it
        double[] fit = QuadraticFitter.fitCurve(calls, tight, 100);
        double at105 = fit[0] * 105 * 105 + fit[1] * 105 + fit[2];
        // Weighted 1/0.0001 against 1/0.01, the point pulls the curve more than half of the way
        // from the smile to itself.
        assertTrue(at105 > smile(105) + 0.5, "fit at 105: " + at105);

        StrikeSums exact = new StrikeSums();
        add(exact, 105, smile(105) + 1, 0, true); // no spread: as heavy as the heaviest other point, not infinite
        fit = QuadraticFitter.fitCurve(calls, exact, 100);
        at105 = fit[0] * 105 * 105 + fit[1] * 105 + fit[2];
        // The fit rises above the smile at 105, but less than halfway toward the point, unlike the
        // tight point above.
        assertTrue(at105 > smile(105) && at105 < smile(105) + 0.5, "fit at 105: " + at105);
    }

    @Test
    void fewStrikesOnBothSidesGiveALineThroughTheMergedPoints() {
        StrikeSums calls = new StrikeSums();
        StrikeSums puts = new StrikeSums();
        add(calls, 100, 0.30, 0.01, true);
        add(calls, 110, 0.26, 0.01, true);
        add(puts, 90, 0.34, 0.01, true);
        add(puts, 100, 0.32, 0.01, true); // same strike as a call: the two are averaged to 0.31
        // points (90, 0.34), (100, 0.31), (110, 0.26): least squares slope -0.004, mean 0.91 / 3
        double[] line = QuadraticFitter.fitCurve(calls, puts, 100);
        // A line comes back with a zero square term and its intercept in plain strikes: the mean
        // 0.91/3 at strike 100, plus 0.004 times 100, about 0.703.
        assertEquals(0, line[0]);
        assertEquals(-0.004, line[1], 1e-12);
        assertEquals(0.91 / 3 + 0.004 * 100, line[2], 1e-12);

        StrikeSums one = new StrikeSums();
        add(one, 95, 0.4, 0.01, true);
        // One point gives a flat line at its value; no points at all give three NaNs.
        assertArrayEquals(new double[] {0, 0, 0.4}, QuadraticFitter.fitCurve(one, new StrikeSums(), 100));
        double[] none = QuadraticFitter.fitCurve(new StrikeSums(), new StrikeSums(), 100);
        assertTrue(Double.isNaN(none[0]) && Double.isNaN(none[1]) && Double.isNaN(none[2]));
    }

    @Test
    void aStrikeWrittenWithAnotherScaleIsTheSameStrike() {
        StrikeSums calls = new StrikeSums();
        // new BigDecimal("100") and BigDecimal.valueOf(100.0) differ in scale and so are not equal
        // as BigDecimals, yet the fitter treats them as one strike and averages the two values to
        // 0.31.
        calls.add(new BigDecimal("100"), new Point(0.30, 0.01, true, Double.NaN));
        StrikeSums puts = new StrikeSums();
        add(puts, 100, 0.32, 0.01, true); // strike 100.0
        assertArrayEquals(new double[] {0, 0, 0.31}, QuadraticFitter.fitCurve(calls, puts, 100), 1e-12);
    }
}
