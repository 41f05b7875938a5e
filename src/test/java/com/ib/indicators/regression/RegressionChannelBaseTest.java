package com.ib.indicators.regression;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.BandOutputs;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/** The standard deviation channel: bands a multiple of each block's price deviation above and below its regression line. */
class RegressionChannelBaseTest {

    private static final double NONE = Double.MAX_VALUE;

    /** An output that takes replaced values, as the chart's own band series do. */
    private static TestingSeries band(String name) {
        return new TestingSeries("out", name, null, null, null) {
            @Override
            public int updateValue(boolean replace, long time, double value) {
                return addValue(false, time, value);
            }
        };
    }

    private static TestingSeries bars(double... values) {
        TestingSeries bars = band("in");
        for (int i = 0; i < values.length; i++) {
            bars.addValue(false, 10L * (i + 1), values[i]);
            bars.setCloseAt(i, values[i]);
        }
        return bars;
    }

    /** Runs the channel of the chart's indicator over the bars; returns upper and lower band per bar. */
    private static double[][] channel(int length, double multiplier, Series in) {
        ChartPeriod period = new ChartPeriod("stdev channel");
        period.putInt(BandOutputs.LENGTH_KEY, length);
        period.putDouble(StdevChannelSettings.STDEV_MULTIPLIER_KEY, multiplier);
        TestingSeries upper = band("upper"), lower = band("lower"), line = band("line");
        // the chart builds the algorithm the indicator names by its class name
        RegressionChannel channel = new RegressionChannel();
        assertEquals(RegressionChannel.class.getName(), new StandardDeviationChannelIndicator().getAlgorithmClassName());
        channel.configure(period, new Series[] {in}, new IndexedSeries[] {upper, lower, line});
        channel.recalculate();
        double[][] out = new double[2][in.size()];
        for (int i = 0; i < in.size(); i++) {
            out[0][i] = valueAt(upper, in.getTime(i));
            out[1][i] = valueAt(lower, in.getTime(i));
        }
        return out;
    }

    private static double valueAt(TestingSeries s, long time) {
        for (int i = 0; i < s.size(); i++) {
            if (s.getTime(i) == time) {
                return s.getValue(i);
            }
        }
        return NONE;
    }

    @Test
    void eachBlockGetsBandsTheMultipleOfItsPriceDeviationAroundItsLine() {
        double[][] b = channel(3, 2, bars(1, 2, 3, 10, 8, 6));
        double first = 2 * Math.sqrt(2.0 / 3), second = 2 * Math.sqrt(8.0 / 3);
        // bars 0-2 lie on 1 + x, bars 3-5 on 16 - 2x
        assertEquals(1 + first, b[0][0], 1e-9);
        assertEquals(3 - first, b[1][2], 1e-9);
        assertEquals(10 + second, b[0][3], 1e-9);
        assertEquals(6 - second, b[1][5], 1e-9);
    }
}
