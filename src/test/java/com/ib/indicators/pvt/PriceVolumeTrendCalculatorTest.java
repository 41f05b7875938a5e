/*
 * Tests the price volume trend calculator on bars whose close is also the series value. It is
 * started with Indicator.DEFAULT, one input and one output series. update(i) is checked through
 * the output series, and compute(i) through its return value.
 */
package com.ib.indicators.pvt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.Indicator;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/** Price volume trend: the running total starts at the first price; a bar without price or volume has no value. */
class PriceVolumeTrendCalculatorTest {

    /**
     * Double.MAX_VALUE is the value these tests treat as missing, both as input volume and as
     * result.
     */
    private static final double NONE = Double.MAX_VALUE;

    private final TestingSeries out = new TestingSeries("out", "pvt", null, null, null);

    private PriceVolumeTrendCalculator pvt(double... closeAndVolume) {
        TestingSeries bars = new TestingSeries("in", "bars", null, null, null);
        for (int i = 0; i < closeAndVolume.length / 2; i++) {
            // The index addValue returns is used so that the close and volume land on the same
            // bar.
            int index = bars.addValue(false, 10L * (i + 1), closeAndVolume[2 * i]);
            bars.setCloseAt(index, closeAndVolume[2 * i]);
            bars.setVolumeAt(index, closeAndVolume[2 * i + 1]);
        }
        PriceVolumeTrendCalculator calc = new PriceVolumeTrendCalculator();
        calc.start(Indicator.DEFAULT, new Series[] { bars }, new IndexedSeries[] { out });
        return calc;
    }

    @Test
    void theFirstBarSeedsTheTotalWithItsPrice() {
        PriceVolumeTrendCalculator calc = pvt(100, 1000, 102, 5000);
        calc.update(0);
        assertEquals(100, out.valueAt(0), 1e-9);
    }

    @Test
    void aBarWithoutVolumeHasNoValue() {
        PriceVolumeTrendCalculator calc = pvt(100, 1000, 102, NONE);
        // Bar 0 is updated first so there is a total for bar 1; bar 1's volume is missing, so its
        // result is missing too.
        calc.update(0);
        assertEquals(NONE, calc.compute(1));
    }
}
