package com.ib.indicators.chaikinoscillator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/** Chaikin oscillator: the short (slow-period) EMA of the accumulation/distribution line minus its long (fast-period) EMA. */
class ChaikinOscillatorCalculatorTest {

    private static final double NONE = Double.MAX_VALUE;

    /** Bars of high, low, close, volume, four values each. */
    private static TestingSeries bars(double... hlcv) {
        TestingSeries bars = new TestingSeries("in", "bars", null, null, null);
        for (int i = 0; i < hlcv.length / 4; i++) {
            bars.addValue(false, 10L * (i + 1), hlcv[4 * i + 2]);
            bars.setHighAt(i, hlcv[4 * i]);
            bars.setLowAt(i, hlcv[4 * i + 1]);
            bars.setCloseAt(i, hlcv[4 * i + 2]);
            bars.setVolumeAt(i, hlcv[4 * i + 3]);
        }
        return bars;
    }

    private static double[] oscillator(int slow, int fast, TestingSeries bars) {
        ChaikinOscillatorIndicator study = new ChaikinOscillatorIndicator();
        ChaikinOscillatorParams params = study.createParams(new ChartPeriod(study));
        params.setSlowPeriod(slow);
        params.setFastPeriod(fast);
        ChaikinOscillatorCalculator calc = new ChaikinOscillatorCalculator();
        calc.start(params, new Series[] {bars}, new IndexedSeries[] {new TestingSeries("out", "chaikin", null, null, null)});
        double[] out = new double[bars.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = calc.computeValue(i);
        }
        return out;
    }

    /** Exponential average of values over length bars, seeded with the mean of the first length values. */
    private static double[] ema(double[] values, int length) {
        double[] e = new double[values.length];
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            if (i < length - 1) {
                sum += values[i];
                e[i] = NONE;
            } else if (i == length - 1) {
                e[i] = (sum + values[i]) / length;
            } else {
                e[i] = e[i - 1] + 2.0 / (length + 1) * (values[i] - e[i - 1]);
            }
        }
        return e;
    }

    @Test
    void shortAverageOfTheAccumulationLineMinusItsLongAverage() {
        TestingSeries bars = bars(
                14, 10, 13, 1000,   // flow (3 - 1) / 4 * 1000 = 500
                20, 10, 10, 200,    // close at the low: -200
                20, 10, 20, 300,    // close at the high: +300
                12, 8, 11, 400,     // (3 - 1) / 4 * 400 = 200
                10, 10, 10, 900,    // flat bar: 0
                15, 5, 6, 100);     // (1 - 9) / 10 * 100 = -80
        double[] line = {500, 300, 600, 800, 800, 720};
        double[] slow = ema(line, 2), fast = ema(line, 3);
        double[] v = oscillator(2, 3, bars);
        assertEquals(NONE, v[0]);
        assertEquals(NONE, v[1], "the long average needs three bars");
        for (int i = 2; i < line.length; i++) {
            assertEquals(slow[i] - fast[i], v[i], 1e-9, "bar " + i);
        }
        // the fast-period average is taken away even when it is the shorter one
        double[] swapped = oscillator(3, 2, bars);
        assertEquals(NONE, swapped[1], "no three-bar average yet");
        assertEquals(fast[4] - slow[4], swapped[4], 1e-9);
    }

    @Test
    void barsWithoutAFlowAreLeftOutOfTheLine() {
        // the same bars after one without a volume: the line and its averages start a bar later
        double[] shifted = oscillator(2, 3, bars(
                14, 10, 13, NONE,
                14, 10, 13, 1000, 20, 10, 10, 200, 20, 10, 20, 300, 12, 8, 11, 400));
        double[] line = {500, 300, 600, 800};
        double[] slow = ema(line, 2), fast = ema(line, 3);
        assertEquals(NONE, shifted[0]);
        assertEquals(NONE, shifted[2]);
        assertEquals(slow[2] - fast[2], shifted[3], 1e-9);
        assertEquals(slow[3] - fast[3], shifted[4], 1e-9);
    }
}
