/*
 * Tests the Camarilla, Demark, Fibonacci and Floor pivot calculators with two bars, where bar 1's
 * levels come from bar 0 (high 110, low 100, close 105, open varied). Each output series routes
 * updateValue to an append, so the last point shows what was written. Each output is seeded with a
 * Double.MAX_VALUE point at a chosen time before the first calculation. A daily fixed period is
 * saved into a ChartPeriod and passed to configure with the bars and outputs. calculateAt is then
 * called bar by bar.
 */
package com.ib.indicators.pivot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.pivot.base.PivotPointsCalculatorBase;
import com.ib.indicators.pivot.base.PivotPointsSettings;
import com.ib.indicators.pivot.camarillapivot.CamarillaPivotCalculator;
import com.ib.indicators.pivot.demarkpivot.DemarkPivotCalculator;
import com.ib.indicators.pivot.fibonaccipivot.FibonacciPivotCalculator;
import com.ib.indicators.pivot.floorpivot.FloorPivotCalculator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

import solleza.FixedPeriodIndicatorCalculator.PERIOD;

/** The four pivot formulas, each applied to the previous bar (high 110, low 100, close 105) over a daily period. */
class PivotCalculatorsTest {

    /** The levels written at bar 1's time, one per output in output order; the outputs already hold a point at lastTime. */
    private static double[] levels(PivotPointsCalculatorBase calc, int outputs, double open, long lastTime) {
        // Bar 0 supplies the prices; bar 1 at time 2000 only supplies the time at which the levels
        // are written.
        TestingSeries bars = new TestingSeries("in", "bars", null, null, null);
        bars.addValue(false, 1000, 105);
        bars.addValue(false, 2000, 106);
        bars.setOpenAt(0, open);
        bars.setHighAt(0, 110);
        bars.setLowAt(0, 100);
        bars.setCloseAt(0, 105);
        IndexedSeries[] out = new IndexedSeries[outputs];
        for (int i = 0; i < outputs; i++) {
            // The anonymous subclass sends every updateValue to addValue with true, whatever
            // replace was passed.
            out[i] = new TestingSeries("o", "level" + i, null, null, null) {
                @Override
                public int updateValue(boolean replace, long time, double value) {
                    return addValue(true, time, value);
                }
            };
            ((TestingSeries) out[i]).addValue(false, lastTime, Double.MAX_VALUE);
        }
        PivotPointsSettings settings = new PivotPointsSettings(null);
        settings.setFixPeriod(PERIOD.DAY);
        ChartPeriod period = new ChartPeriod("pivot");
        settings.saveSettings(period);
        calc.configure(period, new Series[] {bars}, out);
        // calculateAt returns -1 for bar 0, there being no earlier bar to take levels from.
        assertEquals(-1, calc.calculateAt(0), "the first bar has no previous bar");
        calc.calculateAt(1);
        double[] values = new double[outputs];
        for (int i = 0; i < outputs; i++) {
            // A level counts only if the output's last time moved to bar 1's time 2000; otherwise
            // NaN is recorded, so a test can see that nothing was written.
            values[i] = out[i].getLastTime() == 2000 ? out[i].getValue(out[i].size() - 1) : Double.NaN;
        }
        return values;
    }

    private static void assertLevels(double[] expected, double[] actual) {
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], actual[i], 1e-9, "output " + i);
        }
    }

    @Test
    void camarillaSpreadsElevenLevelsAroundTheClose() {
        // The range is 110 - 100 = 10 around the close 105. r1 and r2 are computed here, and every
        // support is 210 minus its matching resistance, mirrored about 105; for example 102.25 =
        // 210 - 107.75.
        double r1 = 105 + 10 * 1.1 / 12, r2 = 105 + 10 * 1.1 / 6;
        assertLevels(new double[] {115.5, 110.5, 107.75, r2, r1, 105, 210 - r1, 210 - r2, 102.25, 99.5, 94.5},
                levels(new CamarillaPivotCalculator(), 11, 102, 0));
    }

    @Test
    void nothingIsWrittenOnceTheOutputRunsPastThePeriodLength() {
        // The outputs are seeded one past the length of a daily period, later than bar 1's time
        // 2000.
        double[] values = levels(new CamarillaPivotCalculator(), 11, 102, PERIOD.DAY.length() + 1);
        // JUnit's double assertEquals counts NaN equal to NaN, so this passes only when nothing
        // was written at 2000.
        assertEquals(Double.NaN, values[0]);
    }

    @Test
    void laterBarsAtRealTimesGetTheirLevelsToo() {
        // The bars sit at one, two and three daily period lengths with identical prices, and the
        // outputs start at the first bar's time.
        long day = PERIOD.DAY.length();
        for (PivotPointsCalculatorBase calc : new PivotPointsCalculatorBase[] {new CamarillaPivotCalculator(),
                new DemarkPivotCalculator(), new FibonacciPivotCalculator(), new FloorPivotCalculator()}) {
            TestingSeries bars = new TestingSeries("in", "bars", null, null, null);
            IndexedSeries[] out = new IndexedSeries[11];
            for (int i = 0; i < 3; i++) {
                bars.addValue(false, day * (i + 1), 105);
                bars.setOpenAt(i, 102);
                bars.setHighAt(i, 110);
                bars.setLowAt(i, 100);
                bars.setCloseAt(i, 105);
            }
            // the outputs already hold the first bar, as after its reset
            for (int i = 0; i < out.length; i++) {
                out[i] = new TestingSeries("o", "level" + i, null, null, null) {
                    @Override
                    public int updateValue(boolean replace, long time, double value) {
                        return addValue(true, time, value);
                    }
                };
                ((TestingSeries) out[i]).addValue(false, day, Double.MAX_VALUE);
            }
            // Unlike levels(), no fixed period is saved in this ChartPeriod.
            calc.configure(new ChartPeriod("pivot"), new Series[] {bars}, out);
            calc.calculateAt(1);
            calc.calculateAt(2);
            // After bars 1 and 2, every calculator must have written its first level at bar 2's
            // time.
            assertEquals(3 * day, out[0].getLastTime(), calc.getClass().getSimpleName());
        }
    }

    @Test
    void demarkWeighsTheHighOnUpBarsTheLowOnDownBarsAndTheCloseOtherwise() {
        // Open 102 below the close is an up bar: X = 2*110 + 100 + 105 = 425, PP = 425/4 = 106.25,
        // R1 = 425/2 - 100 = 112.5, S1 = 425/2 - 110 = 102.5.
        assertLevels(new double[] {112.5, 106.25, 102.5}, levels(new DemarkPivotCalculator(), 3, 102, 0));
        // Open 107 above the close is a down bar: X = 110 + 2*100 + 105 = 415, PP = 103.75, R1 =
        // 207.5 - 100 = 107.5, S1 = 207.5 - 110 = 97.5.
        assertLevels(new double[] {107.5, 103.75, 97.5}, levels(new DemarkPivotCalculator(), 3, 107, 0));
        // Open equal to the close: X = 110 + 100 + 2*105 = 420, giving the bar's own high, close
        // and low.
        assertLevels(new double[] {110, 105, 100}, levels(new DemarkPivotCalculator(), 3, 105, 0));
    }

    @Test
    void fibonacciAddsAndSubtractsRatiosOfTheRange() {
        // PP = (110 + 100 + 105) / 3 = 105, and the levels are 105 plus or minus 0.382, 0.618 and
        // 1.0 times the range 10: 108.82, 111.18, 115 above and 101.18, 98.82, 95 below.
        assertLevels(new double[] {115, 111.18, 108.82, 105, 101.18, 98.82, 95},
                levels(new FibonacciPivotCalculator(), 7, 102, 0));
    }

    @Test
    void floorUsesTheClassicPivotAndRange() {
        // PP = 105, R1 = 2*105 - 100 = 110, S1 = 2*105 - 110 = 100, R2 and S2 = 105 ± 10, R3 = 110
        // + 2*(105 - 100) = 120, S3 = 100 - 2*(110 - 105) = 90.
        assertLevels(new double[] {120, 115, 110, 105, 100, 95, 90}, levels(new FloorPivotCalculator(), 7, 102, 0));
    }
}
