/*
 * Tests BollingerBandsCalculator and the band width and %B calculators built on the same settings.
 * The inputs are a middle line and prices; Double.MAX_VALUE marks a missing value in the inputs
 * and is also what the calculators return for none. settings() stores the multiplier on the bands'
 * period and the window length on a nested middle-line period. bands() binds and resets the
 * calculator, then updates each bar of the middle line in turn and reads back the upper and lower
 * band.
 */
package com.ib.indicators.bollinger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.BandOutputs;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/** Bollinger bands: a multiple of the prices' deviation from the middle line on each side of it, and the band width and %B read from them. */
class BollingerBandsCalculatorTest {

    /**
     * MAX_VALUE serves as "no value" both inside the series and in the calculators' results.
     */
    private static final double NONE = Double.MAX_VALUE;

    /** A series with one bar every 10 ms from the given first time. */
    private static TestingSeries series(long first, double... values) {
        TestingSeries s = new TestingSeries("bb", "s" + first, null, null, null);
        for (int i = 0; i < values.length; i++) {
            // The bars run at first, first + 10, first + 20 and so on.
            s.addValue(false, first + 10L * i, values[i]);
        }
        return s;
    }

    /** Saved settings: the deviation multiplier and the length of the middle line's window. */
    private static BollingerSettings settings(double multiplier, int length) {
        ChartPeriod period = new ChartPeriod("bollinger");
        period.putDouble(BollingerSettings.calculationParameterKey, multiplier);
        ChartPeriod middle = new ChartPeriod("ma");
        middle.putInt(BandOutputs.LENGTH_KEY, length);
        // The window length belongs to the middle line's input period, not to the bands' own
        // period.
        period.setInputs(middle);
        return new BollingerSettings(period);
    }

    /** Upper and lower band at each bar of the middle line (NONE where none is written). */
    private static double[][] bands(BollingerBandsCalculator calc, BollingerSettings settings, Series middle, Series prices) {
        TestingSeries upper = series(0), lower = series(0);
        calc.bind(settings, new Series[] {middle, prices}, new IndexedSeries[] {upper, lower});
        // reset comes after bind and before the first update, so every run starts empty.
        calc.reset();
        double[][] out = new double[2][middle.size()];
        for (int i = 0; i < middle.size(); i++) {
            // update returns the output index it wrote to, or a negative number when the bar got
            // no band.
            int at = calc.update(i);
            out[0][i] = at < 0 ? NONE : upper.getValue(at);
            out[1][i] = at < 0 ? NONE : lower.getValue(at);
            // Times are compared only when a band was written; otherwise both sides are NONE.
            assertEquals(at < 0 ? NONE : middle.getTime(i), at < 0 ? NONE : upper.getTime(at), "written at the bar's time");
        }
        return out;
    }

    @Test
    void bandsLieTheMultipleOfTheDeviationFromTheMiddleOnEachSide() {
        TestingSeries prices = series(10, 98, 102, 98, 102, 101);
        TestingSeries middle = series(10, NONE, 100, 100, 100, 100);
        // At bar 1 the prices 98 and 102 are 2 from the middle 100, so the deviation is 2 and the
        // bands are 100 ± 4.
        double[][] b = bands(new BollingerBandsCalculator(), settings(2, 2), middle, prices);
        assertEquals(NONE, b[0][0], "no middle value");
        assertEquals(104, b[0][1], 1e-12);
        assertEquals(96, b[1][1], 1e-12);
        // prices 102 and 101 around the middle 100 (not around their own mean): sqrt((4 + 1) / 2)
        double dev = Math.sqrt(2.5);
        assertEquals(100 + 2 * dev, b[0][4], 1e-12);
        assertEquals(100 - 2 * dev, b[1][4], 1e-12);
        // With a multiplier of 3, bar 2's prices 102 and 98 again give a deviation of 2, so the
        // bands are 106 and 94.
        double[][] wide = bands(new BollingerBandsCalculator(), settings(3, 2), middle, prices);
        assertEquals(106, wide[0][2], 1e-12);
        assertEquals(94, wide[1][2], 1e-12);
    }

    @Test
    void windowIsMatchedByTimeAndAnyMissingPriceLeavesNoBand() {
        TestingSeries prices = series(10, 99, 101, NONE, 97, 103, 98);
        // the middle line starts one bar later than the prices
        TestingSeries middle = series(20, 100, 100, 100, 100, 100);
        // The prices are matched to the middle line by time: middle bar 0 at time 20 takes the
        // prices at 10 and 20 (99 and 101). The deviation is 1, so the upper band is 101.
        double[][] b = bands(new BollingerBandsCalculator(), settings(1, 2), middle, prices);
        assertEquals(101, b[0][0], 1e-12, "prices 99 and 101");
        // Middle bar 1 is at time 30, where the price is missing.
        assertEquals(NONE, b[0][1], "a missing price in the window");
        assertEquals(NONE, b[0][2]);
        // Middle bar 3 at time 50 takes 97 and 103, each 3 from 100.
        assertEquals(103, b[0][3], 1e-12, "prices 97 and 103");
        // Bar 4 takes 103 and 98, giving a variance of (9 + 4) / 2 = 6.5.
        assertEquals(100 - Math.sqrt(6.5), b[1][4], 1e-12, "prices 103 and 98");
        double[][] three = bands(new BollingerBandsCalculator(), settings(1, 3), series(10, 100, 100, 100), series(10, 99, 100, 101));
        assertEquals(NONE, three[0][1], "the window would start before the first price");
        // The prices 99, 100 and 101 around 100 give a variance of (1 + 0 + 1) / 3.
        assertEquals(100 + Math.sqrt(2.0 / 3), three[0][2], 1e-12);
        double[][] gap = bands(new BollingerBandsCalculator(), settings(1, 3), series(10, 100, 100, 100), series(10, 99, NONE, 101));
        assertEquals(NONE, gap[0][2], "a missing price inside the window");
    }

    @Test
    void presetMiddleCentresTheBandsOnItWhateverTheMiddleLine() {
        // the squeeze study centres them on zero
        double[][] b = bands(new BollingerBandsCalculator(0.0), settings(2, 2), series(10, 100, 100), series(10, 97, 103));
        assertEquals(6, b[0][1], 1e-12);
        assertEquals(-6, b[1][1], 1e-12);
    }

    @Test
    void bandWidthAndPercentBAreReadFromTheBands() {
        TestingSeries prices = series(10, 98, 102, 98, 101);
        TestingSeries middle = series(10, NONE, 100, 100, 100);
        BollingerBandWidthCalculator width = new BollingerBandWidthCalculator();
        // Each calculator is started with its own output series and reset before calculate is
        // called.
        width.start(settings(2, 2), new Series[] {middle, prices}, new IndexedSeries[] {series(0)});
        width.reset();
        PercentBCalculator percentB = new PercentBCalculator();
        percentB.start(settings(2, 2), new Series[] {middle, prices}, new IndexedSeries[] {series(0)});
        percentB.reset();
        // Bar 0 has no middle value, so neither the width nor %B has one.
        assertEquals(NONE, width.calculate(0));
        assertEquals(NONE, percentB.calculate(0));
        assertEquals(8.0 / 100, width.calculate(1), 1e-12, "(104 - 96) / 100");
        assertEquals(6.0 / 8, percentB.calculate(1), 1e-12, "(102 - 96) / (104 - 96)");
        assertEquals(2.0 / 8, percentB.calculate(2), 1e-12, "(98 - 96) / 8");
        double dev = Math.sqrt(2.5);
        // At bar 3 the prices 98 and 101 around 100 give a variance of 2.5. The width is upper
        // minus lower over the middle: 4 × dev / 100.
        assertEquals(4 * dev / 100, width.calculate(3), 1e-12);
        assertEquals((101 - (100 - 2 * dev)) / (4 * dev), percentB.calculate(3), 1e-12);
    }
}
