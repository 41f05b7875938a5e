/*
 * With simple smoothing chosen by the string "SMA", checks that update returns -1 for bars without
 * a TSI. diffAt, given update's return, gives no difference while the signal has no value.
 */
package com.ib.indicators.tsi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/** The TSI less its signal line: no value while the signal has none. */
class TsiSignalDifferenceTest {

    @Test
    void firstBarWithoutSignalHasNoDifference() {
        TestingSeries in = new TestingSeries("in", "prices", null, null, null);
        double[] prices = {1, 2, 1, 3, 2};
        for (int i = 0; i < prices.length; i++) {
            in.addValue(false, 10L * (i + 1), prices[i]);
        }
        ChartPeriod period = new ChartPeriod("tsi");
        period.setInt(TsiParameters.FIRST_SMOOTHING_KEY, 2);
        period.setInt(TsiParameters.SECOND_SMOOTHING_KEY, 2);
        period.setInt(TsiParameters.SIGNAL_SMOOTHING_KEY, 2);
        period.setString(TsiParameters.SMOOTHER_METHOD_KEY, "SMA");
        TsiCalculator calc = new TsiCalculator();
        calc.configure(period, new Series[] {in}, new IndexedSeries[] {new TestingSeries("o", "tsi", null, null, null),
                new TestingSeries("o", "signal", null, null, null)});
        for (int i = 0; i < 3; i++) {
            // Bars 0 to 2 have no TSI, so update returns -1 instead of an index.
            assertEquals(-1, calc.update(i));
        }
        // TSI 50 at bar 3 and 100/17 at bar 4; the signal is their simple average from bar 4 on
        assertEquals(Double.MAX_VALUE, calc.diffAt(calc.update(3)));
        // diffAt takes update's returned index, not the bar number. Here it gives 100/17 - (50 +
        // 100/17)/2 = (100/17 - 50)/2, about -22.06.
        assertEquals(100.0 / 17 - (50 + 100.0 / 17) / 2, calc.diffAt(calc.update(4)), 1e-9);
    }
}
