/*
 * Runs the TSI calculator over a price series with all three smoothings at 2 and no smoother
 * method key. It checks the bars without a value, exact values and a steadily falling series.
 */
package com.ib.indicators.tsi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import org.junit.jupiter.api.Test;

/** The True Strength Index: double-smoothed price change over its absolute value, in percent, with a signal line. */
class TsiCalculatorTest {

    /**
     * calculate is called for each bar in ascending order, because the smoothings carry state from
     * one bar to the next.
     */
    private static double[] tsi(double... prices) {
        TestingSeries in = new TestingSeries("in", "prices", null, null, null);
        for (int i = 0; i < prices.length; i++) {
            in.addValue(false, 10L * (i + 1), prices[i]);
        }
        ChartPeriod period = new ChartPeriod("tsi");
        period.setInt(TsiParameters.FIRST_SMOOTHING_KEY, 2);
        period.setInt(TsiParameters.SECOND_SMOOTHING_KEY, 2);
        period.setInt(TsiParameters.SIGNAL_SMOOTHING_KEY, 2);
        TsiCalculator calc = new TsiCalculator();
        calc.configure(period, new Series[] {in}, new IndexedSeries[] {new TestingSeries("o", "tsi", null, null, null),
                new TestingSeries("o", "signal", null, null, null)});
        double[] out = new double[prices.length];
        for (int i = 0; i < prices.length; i++) {
            out[i] = calc.calculate(i);
        }
        return out;
    }

    @Test
    void ratioOfTwiceSmoothedChangeToTwiceSmoothedAbsoluteChange() {
        // changes +1 -1 +2 -1: EMA(2)s seeded by their first two values give (2/3)/(4/3), then (2/27)/(34/27)
        double[] tsi = tsi(1, 2, 1, 3, 2);
        // Bar 0 has no change. The first smoothing of the changes starts at bar 2 and the second
        // at bar 3, so bar 2 still has no TSI.
        assertEquals(Double.MAX_VALUE, tsi[0]);
        assertEquals(Double.MAX_VALUE, tsi[2]);
        assertEquals(50, tsi[3], 1e-9);
        assertEquals(100.0 / 17, tsi[4], 1e-9);
        // Every change is negative, so the smoothed change equals minus the smoothed absolute
        // change, giving -100.
        assertEquals(-100, tsi(9, 8, 5, 3, 2, 1)[5], 1e-9);
    }
}
