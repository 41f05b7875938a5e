/*
 * Tests RateOfChange.getValue, which computes one bar and returns the index in the output series
 * where the value was stored, or -1 when the bar yields no value.
 */
package com.ib.indicators.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.coppock.CoppockIndicator;
import com.ib.indicators.roc.RateOfChange;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/** Asking an algorithm for the value of a bar computes that bar and gives where it was stored. */
class IndicatorValueTest {

    private static TestingSeries prices(double... closes) {
        TestingSeries in = new TestingSeries("in", "prices", null, null, null);
        for (int i = 0; i < closes.length; i++) {
            // The bars fall at times 10, 20 and 30 ms.
            in.addValue(false, 10L * (i + 1), closes[i]);
        }
        return in;
    }

    @Test
    void valueOfABarIsComputedAndStored() {
        TestingSeries out = new TestingSeries("o", "roc", null, null, null);
        RateOfChange roc = new RateOfChange();
        // With a period of 1, bar 0 has no earlier close to compare against, so getValue returns
        // -1 for it.
        roc.init(prices(100, 110, 121), out, 1);
        assertEquals(-1, roc.getValue(0));
        int index = roc.getValue(2);
        assertEquals(0, index);
        assertEquals(30, out.getTime(index));
        // The value is (121 - 110) / 110 times 100, which is 10 percent, stored at bar 2's time of
        // 30 ms as the first output entry.
        assertEquals(10, out.getValue(index), 1e-9);
    }
}
