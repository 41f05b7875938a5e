/*
 * Checks stochastic %K with an observation window of 3 bars and a smoothing of 2. For example, bar
 * 2's window is bars 0-2 and bar 3's is bars 1-3, and the value at bar 3 averages the two. valueAt
 * and isReady compute a bar without writing it, while update writes ready bars to the output. The
 * other tests show that a flat window, a missing close, or a flat window in any smoothing bar
 * gives no value.
 */
package com.ib.indicators.stochastic.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;

/** Stochastic %K: where the close sits in the high-low range of the observation window, in percent, averaged over the smoothing bars. */
class StochasticCalculatorTest {

    /**
     * The calculator uses this both as a missing input and as "no value".
     */
    private static final double NONE = Double.MAX_VALUE;

    /** Bars of high, low, close. */
    private static TestingSeries bars(double[]... hlc) {
        // Each bar's series value is its close, with high, low and close also set on their own.
        TestingSeries bars = new TestingSeries("in", "bars", null, null, null);
        for (int i = 0; i < hlc.length; i++) {
            bars.addValue(false, 10L * (i + 1), hlc[i][2]);
            bars.setHighAt(i, hlc[i][0]);
            bars.setLowAt(i, hlc[i][1]);
            bars.setCloseAt(i, hlc[i][2]);
        }
        return bars;
    }

    private static final double[][] BARS = {
        {12, 9, 11}, {13, 10, 12}, {14, 11, 13}, {12, 8, 9}, {15, 12, 14}, {16, 13, 15}};

    @Test
    void percentKIsAveragedOverTheSmoothingBarsOnceBothWindowsAreFull() {
        StochasticCalculator k = new StochasticCalculator();
        TestingSeries out = new TestingSeries("out", "k", null, null, null);
        // Window 3 and smoothing 2: the first %K is at bar 2 and the first average at bar 3, so
        // bars 0 to 2 are not ready.
        k.initialize(out, bars(BARS), 3, 2);
        for (int i = 0; i < 3; i++) {
            assertFalse(k.isReady(i), "bar " + i);
            assertEquals(NONE, k.valueAt(i));
        }
        assertTrue(k.isReady(3));
        // bar 2 in 12..14 over 9..14: (13 - 9) / 5 = 80%; bar 3 over 8..14: (9 - 8) / 6
        assertEquals((80 + 100.0 / 6) / 2, k.valueAt(3), 1e-9);
        // bar 4 over 8..15: 6 / 7; bar 5 over 8..16: 7 / 8
        assertEquals((600.0 / 7 + 700.0 / 8) / 2, k.valueAt(5), 1e-9);
        // the chart writes them from the first ready bar on
        for (int i = 0; i < BARS.length; i++) {
            // update is called for every bar, ready or not. Only bars 3 to 5 add entries, so the
            // output holds three entries starting at time 40.
            k.update(i);
        }
        assertEquals(3, out.size());
        assertEquals(40, out.getTime(0));
        assertEquals(k.valueAt(5), out.getValue(2), 1e-9);
    }

    @Test
    void aWindowWithoutRangeOrCloseGivesNoValue() {
        StochasticCalculator flat = new StochasticCalculator();
        // Window 2, smoothing 1, and every high and low is 10, so the range is zero.
        flat.initialize(new TestingSeries("out", "k", null, null, null), bars(
                new double[] {10, 10, 10}, new double[] {10, 10, 10}, new double[] {10, 10, 10}), 2, 1);
        assertEquals(NONE, flat.valueAt(1), "no range");
        StochasticCalculator noClose = new StochasticCalculator();
        // Bar 1's window has a range but no close. Bar 2's window, bars 1-2, runs from low 10 to
        // high 14.
        noClose.initialize(new TestingSeries("out", "k", null, null, null), bars(
                new double[] {12, 9, 11}, new double[] {13, 10, NONE}, new double[] {14, 11, 13}), 2, 1);
        assertEquals(NONE, noClose.valueAt(1), "no close");
        assertEquals(75, noClose.valueAt(2), 1e-9, "(13 - 10) / (14 - 10)");
    }

    @Test
    void aLaterSmoothingBarWithoutRangeGivesNoValue() {
        StochasticCalculator k = new StochasticCalculator();
        // A smoothing bar without a value voids the whole average rather than being skipped.
        k.initialize(new TestingSeries("out", "k", null, null, null), bars(
                new double[] {12, 9, 11}, new double[] {13, 10, 12}, new double[] {13, 13, 13}, new double[] {13, 13, 13}), 2, 2);
        // bar 2 over 10..13 gives 100%, but bar 3's window 13..13 has no range
        assertEquals(NONE, k.valueAt(3));
    }
}
