/*
 * Tests the shared pivot calculator base through Levels, a subclass that records each
 * calculateLevels call and writes (high + low + close) / 3 to the first output. Three daily bars
 * are fed through calculate one index at a time. The base passes each bar's index and time with
 * the previous bar's prices and the resolved period. A separate test saves a fixed period and the
 * show-last-only flag into a ChartPeriod and reads them back.
 */
package com.ib.indicators.pivot.base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

import solleza.FixedPeriodIndicatorCalculator.PERIOD;

/** Pivot levels: each bar's levels come from the bar before it, over a fixed period saved with the chart. */
class PivotPointsBaseTest {
    /**
     * One day in milliseconds; the bars are spaced by it.
     */
    private static final long DAY = 86_400_000L;

    /** Keeps the prices each bar's levels are computed from. */
    private static final class Levels extends PivotPointsCalculatorBase {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int calculateLevels(int index, long time, double high, double low, double open, double close, PERIOD period) {
            // Each record holds the index, the time, then high/low/open/close, then the period.
            calls.add(index + "@" + time + " " + high + "/" + low + "/" + open + "/" + close + " " + period);
            output(0).setValue(false, time, (high + low + close) / 3);
            return index;
        }
    }

    private static TestingSeries output(String name) {
        return new TestingSeries("o", name, null, null, null) {
            @Override
            public int updateValue(boolean replace, long time, double value) {
                return addValue(true, time, value);
            }
        };
    }

    private static Levels run(ChartPeriod period, TestingSeries pp) {
        TestingSeries bars = new TestingSeries("in", "bars", null, null, null);
        // Rows are open, high, low, close; the close is also used as the series value.
        double[][] ohlc = {{10, 12, 8, 11}, {11, 14, 10, 13}, {13, 15, 12, 14}};
        for (int i = 0; i < ohlc.length; i++) {
            bars.addValue(false, DAY * (i + 1), ohlc[i][3]);
            bars.setOpenAt(i, ohlc[i][0]);
            bars.setHighAt(i, ohlc[i][1]);
            bars.setLowAt(i, ohlc[i][2]);
            bars.setCloseAt(i, ohlc[i][3]);
        }
        Levels calc = new Levels();
        // There are two outputs, pp and r1, and Levels writes only the first.
        calc.configure(period, new Series[] {bars}, new IndexedSeries[] {pp, output("r1")});
        for (int i = 0; i < ohlc.length; i++) {
            calc.calculate(i);
        }
        return calc;
    }

    @Test
    void levelsOfEachBarComeFromThePreviousBar() {
        TestingSeries pp = output("pp");
        Levels calc = run(new ChartPeriod("pivot"), pp);
        // Bar 0 makes no call. Bar 1 gets bar 0's prices at bar 1's time, and bar 2 gets bar 1's
        // prices at its own time.
        assertEquals(List.of("1@" + 2 * DAY + " 12.0/8.0/10.0/11.0 DAY", "2@" + 3 * DAY + " 14.0/10.0/11.0/13.0 DAY"), calc.calls,
                "the first bar has none; the automatic period suits two days of bars");
        assertEquals(2, pp.size());
        // The first pp point is (12 + 8 + 11) / 3 = 31/3, from bar 0's prices.
        assertEquals(31 / 3.0, pp.getValue(0), 1e-9);
    }

    @Test
    void showLastOnlyClearsTheEarlierBars() {
        ChartPeriod period = new ChartPeriod("pivot");
        // With showLastOnly only bar 2 is calculated, from bar 1's prices. Index 0 is left at
        // Double.MAX_VALUE, and index 1 gets (14 + 10 + 13) / 3 = 37/3.
        period.putBoolean("showLastOnly", true);
        TestingSeries pp = output("pp");
        assertEquals(1, run(period, pp).calls.size());
        assertEquals(Double.MAX_VALUE, pp.getValue(0));
        assertEquals(37 / 3.0, pp.getValue(1), 1e-9);
    }

    @Test
    void settingsAreSavedAndReadBack() {
        PivotPointsSettings defaults = new PivotPointsSettings(null);
        assertEquals(PERIOD.AUTO, defaults.getFixPeriod());
        assertFalse(defaults.isShowLastOnly());
        // resolvePeriod takes a span length; AUTO maps a 100-day span to MONTH.
        assertEquals(PERIOD.MONTH, defaults.resolvePeriod(100 * DAY), "automatic: from the chart's span");
        defaults.setFixPeriod(PERIOD.WEEK);
        defaults.setShowLastOnly(true);
        ChartPeriod period = new ChartPeriod("pivot");
        defaults.saveSettings(period);
        PivotPointsSettings read = new PivotPointsSettings(period);
        assertEquals(PERIOD.WEEK, read.getFixPeriod());
        // A fixed period ignores the span: WEEK is returned even for a one-day span.
        assertEquals(PERIOD.WEEK, read.resolvePeriod(DAY));
        assertTrue(read.isShowLastOnly());
    }
}
