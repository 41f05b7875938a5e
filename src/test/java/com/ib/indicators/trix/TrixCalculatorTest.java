package com.ib.indicators.trix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;

/** TRIX: the bar-to-bar change of the triple-smoothed logarithm of the price, in ten-thousandths. */
class TrixCalculatorTest {

    private static final double NONE = Double.MAX_VALUE;

    private static TrixCalculator trix(int length, double... prices) {
        TestingSeries bars = new TestingSeries("in", "prices", null, null, null);
        for (int i = 0; i < prices.length; i++) {
            bars.addValue(false, 10L * (i + 1), prices[i]);
        }
        TrixCalculator calc = new TrixCalculator();
        calc.init(bars, new TestingSeries("out", "trix", null, null, null), length);
        return calc;
    }

    /** TRIX of every bar, computed in order as the chart does. */
    private static double[] values(TrixCalculator calc, int bars) {
        double[] out = new double[bars];
        for (int i = 0; i < bars; i++) {
            out[i] = calc.calculate(i);
        }
        return out;
    }

    @Test
    void changeOfTheLogPriceInTenThousandths() {
        // with a length of one bar the smoothing keeps the log price as is
        double[] v = values(trix(1, 100, 101, 99.5), 3);
        assertEquals(NONE, v[0], "no earlier bar");
        assertEquals(1e4 * Math.log(101 / 100.0), v[1], 1e-9, "a rise is positive");
        assertEquals(1e4 * Math.log(99.5 / 101), v[2], 1e-9, "a fall is negative");
    }

    @Test
    void eachSmoothingFeedsTheNextAndMissingPricesLeaveNoValue() {
        double[] p = {100, 104, 101, 107, 103, 110};
        double[] v = values(trix(2, p), p.length);
        // three chained two-bar averages seeded with the mean of their first two inputs
        double[] e1 = new double[p.length], e2 = new double[p.length], e3 = new double[p.length];
        e1[1] = (Math.log(p[0]) + Math.log(p[1])) / 2;
        for (int i = 2; i < p.length; i++) {
            e1[i] = e1[i - 1] + 2.0 / 3 * (Math.log(p[i]) - e1[i - 1]);
        }
        e2[2] = (e1[1] + e1[2]) / 2;
        for (int i = 3; i < p.length; i++) {
            e2[i] = e2[i - 1] + 2.0 / 3 * (e1[i] - e2[i - 1]);
        }
        e3[3] = (e2[2] + e2[3]) / 2;
        for (int i = 4; i < p.length; i++) {
            e3[i] = e3[i - 1] + 2.0 / 3 * (e2[i] - e3[i - 1]);
        }
        for (int i = 0; i < 4; i++) {
            assertEquals(NONE, v[i], "bar " + i + " has no two triple averages yet");
        }
        assertEquals(1e4 * (e3[4] - e3[3]), v[4], 1e-9);
        assertEquals(1e4 * (e3[5] - e3[4]), v[5], 1e-9);
        double[] gap = values(trix(1, 100, NONE, 102), 3);
        assertEquals(NONE, gap[1], "no price");
    }
}
