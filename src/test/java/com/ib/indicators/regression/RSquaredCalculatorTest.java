package com.ib.indicators.regression;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;

/** The linear regression R-squared study: how well the regression line fits the bars of its window. */
class RSquaredCalculatorTest {

    private static final double NONE = Double.MAX_VALUE;

    private static RSquaredAlgorithm rSquared(int period, double... values) {
        TestingSeries bars = new TestingSeries("out", "in", null, null, null);
        for (double v : values) {
            int i = bars.size();
            bars.addValue(false, 10L * (i + 1), v);
            bars.setCloseAt(i, v);
        }
        RSquaredAlgorithm algorithm = new RSquaredAlgorithm();
        algorithm.bind(period, bars, new TestingSeries("out", "r2", null, null, null));
        return algorithm;
    }

    @Test
    void rSquaredComparesTheLinesErrorWithTheSpreadAroundTheAverage() {
        // bars on a line fit perfectly
        assertEquals(1.0, rSquared(3, 1, 2, 3).calculate(2), 1e-9);
        // 1, 3, 2: line 1.5 + 0.5x leaves 1.5 of the spread 2 around the average 2
        assertEquals(0.25, rSquared(3, 1, 3, 2).calculate(2), 1e-9);
        // the second block 10, 8, 6 lies on its own line
        assertEquals(1.0, rSquared(3, 1, 2, 3, 10, 8, 6).calculate(5), 1e-9);
    }

    @Test
    void aFlatWindowOrTooFewBarsGiveNoValue() {
        assertEquals(NONE, rSquared(3, 5, 5, 5).calculate(2));
        assertEquals(NONE, rSquared(3, 1, 2, 3).calculate(1));
    }
}
