/*
 * Tests the Alligator study. Each of its three lines (0 jaw, 1 teeth, 2 lips) has a shift that
 * AlligatorSettings reads from and saves to the ChartPeriod keys shift0 to shift2.
 * AlligatorCalculator, configured with that period, writes each line that many bars ahead. The
 * helper runs the calculator over five bars; only the lips line gets a value from them. The last
 * test checks that the study draws over the prices and how its line labels are formed.
 */
package com.ib.indicators.billwilliams;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import org.junit.jupiter.api.Test;

/** The Alligator overlay: per-line shifts saved in the chart period and read back when the lines are drawn, and its labels on the price pane. */
class AlligatorSettingsTest {
    private final AlligatorIndicator study = new AlligatorIndicator();

    private static TestingSeries lipsOfFiveBars(ChartPeriod period) {
        TestingSeries prices = new TestingSeries("p", "prices", null, null, null);
        for (int i = 0; i < 5; i++) {
            prices.addValue(false, 10L * (i + 1), 0);
            // A high of i+2 and a low of i give a median of i+1, so the five medians are 1 to 5.
            prices.setHighAt(i, i + 2);
            prices.setLowAt(i, i);
        }
        TestingSeries[] lines = {new TestingSeries("o", "jaw", null, null, null),
                new TestingSeries("o", "teeth", null, null, null), new TestingSeries("o", "lips", null, null, null)};
        AlligatorCalculator calc = new AlligatorCalculator();
        calc.configure(period, new Series[] {prices}, new IndexedSeries[] {lines[0], lines[1], lines[2]});
        // The bars are updated in order, one call per bar index.
        for (int i = 0; i < 5; i++) calc.update(i);
        assertEquals(0, lines[0].size() + lines[1].size(), "jaw and teeth need 13 and 8 bars");
        return lines[2];
    }

    @Test
    void savedShiftMovesTheLineThatManyBarsAhead() {
        ChartPeriod period = new ChartPeriod(study);
        AlligatorSettings settings = study.createSettings(period);
        settings.setShift(2, 1);
        settings.save(period);
        TestingSeries lips = lipsOfFiveBars(period);
        // Five bars give a single lips value, so the lips average spans all five medians.
        assertEquals(1, lips.size());
        assertEquals(60, lips.getTime(0), "last bar at 50, one 10 ms bar ahead");
        assertEquals(3.0, lips.getValue(0), 1e-9, "mean of the medians 1..5");
        assertEquals(80, lipsOfFiveBars(new ChartPeriod(study)).getTime(0), "default lips shift is 3");
    }

    @Test
    void eachLineReadsItsOwnKeyAndKeepsItsDefaultOtherwise() {
        ChartPeriod period = new ChartPeriod(study);
        // Only the teeth key is present, so jaw and lips keep their defaults of 8 and 3.
        period.put("shift1", 7);
        AlligatorSettings read = study.createSettings(period);
        assertEquals(8, read.getShift(0));
        assertEquals(7, read.getShift(1));
        assertEquals(3, read.getShift(2));
        read.setShift(0, 9);
        read.save(period);
        assertEquals(9, period.getInt("shift0"));
        // save writes every line's shift, including the unchanged lips default of 3.
        assertEquals(3, period.getInt("shift2"));
        assertEquals(8, new AlligatorSettings(null).getShift(0), "defaults are not changed by an instance");
    }

    @Test
    void drawnOverThePricesWithTheLineNameAfterTheTitle() {
        assertTrue(study.isOverlay());
        assertFalse(study.isSeparatePane());
        // The labels are indexed by line, so 0 is the jaw and 2 is the lips.
        String[] labels = study.getLabels("AAPL", new ChartPeriod(study));
        assertEquals(study.getShortName() + " AAPL Jaw", labels[0]);
        assertEquals(study.getShortName() + " AAPL Lips", labels[2]);
    }
}
