package com.ib.indicators.regression;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.BandOutputs;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/** The least-squares regression line over blocks of bars, and the bands drawn at its largest high/low distance. */
class RegressionLineIndicatorTest {

    private static final double NONE = Double.MAX_VALUE;

    private static TestingSeries out(String name) {
        return new TestingSeries("out", name, null, null, null);
    }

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
        TestingSeries bars = out("in");
        for (double v : values) {
            add(bars, v);
        }
        return bars;
    }

    private static void add(TestingSeries bars, double value) {
        int i = bars.size();
        bars.addValue(false, 10L * (i + 1), value);
        bars.setCloseAt(i, value);
    }

    private static RegressionLineIndicator line(boolean anchored, int period, Series in) {
        RegressionLineIndicator line = new RegressionLineIndicator(anchored);
        line.bind(period, in, out("line"));
        return line;
    }

    @Test
    void eachBlockOfPeriodBarsGetsItsOwnFittedLine() {
        RegressionLineIndicator line = line(false, 3, bars(1, 2, 3, 10, 8, 6));
        // bars 0-2 lie on 1 + x, bars 3-5 on 16 - 2x
        assertEquals(1, line.calculate(0), 1e-9);
        assertEquals(3, line.calculate(2), 1e-9);
        assertEquals(10, line.calculate(3), 1e-9);
        assertEquals(6, line.calculate(5), 1e-9);
        assertEquals(3, line.blockStart(5));
        assertEquals(0.0, line.predict(5, 8), 1e-9, "the line of bar 5 carried on to bar 8");
    }

    @Test
    void aMissingValueIsLeftOutOfTheFit() {
        RegressionLineIndicator line = line(false, 3, bars(1, 2, 3, 10, NONE, 6));
        assertEquals(8, line.calculate(4), 1e-9); // fitted through bars 3 and 5 alone
        assertEquals(NONE, line(false, 2, bars(NONE, NONE, 1, 2)).calculate(1), "no value in the block: no line");
    }

    @Test
    void theLastBlockIsFittedAgainWhenABarArrives() {
        TestingSeries in = bars(1, 2, 3, 10, 8);
        RegressionLineIndicator line = line(false, 3, in);
        assertEquals(8, line.calculate(4), 1e-9);
        add(in, 0); // bars 3-5: 10, 8, 0
        assertEquals(6, line.calculate(4), 1e-9); // slope -5 through the mean 6 at bar 4
    }

    @Test
    void anchoredLineEndsAtTheBarItIsDrawnFor() {
        RegressionLineIndicator line = line(true, 3, bars(1, 2, 3, 10, 8));
        // bars 1-3 (2, 3, 10): slope 4 through the mean 5 at bar 2
        assertEquals(9, line.calculate(3), 1e-9);
        // bars 2-4 (3, 10, 8): slope 2.5 through the mean 7 at bar 3
        assertEquals(9.5, line.calculate(4), 1e-9);
    }

    @Test
    void bandsLieTheLargestHighOrLowDistanceAroundTheLine() {
        TestingSeries in = bars(1, 2, 3, 10, 8, 6);
        double[][] highLow = { {2.5, 0.5}, {3, 1}, {4.2, 3}, {10.5, 9}, {8, 7}, {6.4, 5.2} };
        for (int i = 0; i < highLow.length; i++) {
            in.setHighAt(i, highLow[i][0]);
            in.setLowAt(i, highLow[i][1]);
        }
        TestingSeries upper = band("upper");
        TestingSeries lower = band("lower");
        RegressionBands bands = new RegressionBands();
        ChartPeriod period = new ChartPeriod("bands");
        period.putInt(BandOutputs.LENGTH_KEY, 3);
        bands.configure(period, new Series[] { in }, new IndexedSeries[] { upper, lower, out("line") });
        bands.recalculate();
        assertEquals(6, upper.size());
        // bars 0-2 on 1 + x: the low of bar 0 is 1.5 away
        assertEquals(3 + 1.5, upper.getValue(2), 1e-9);
        assertEquals(3 - 1.5, lower.getValue(2), 1e-9);
        // bars 3-5 on 16 - 2x: the low of bar 3 is 1 away, the high of bar 5 0.4
        assertEquals(8 + 1, upper.getValue(4), 1e-9);
        assertEquals(8 - 1, lower.getValue(4), 1e-9);
    }
}
