/*
 * Runs the price volume trend calculator over three bars of close and volume. Each bar is updated
 * in order, and the running total stored in the output is checked after each one.
 */
package com.ib.indicators.pvt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.Indicator;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/** Price volume trend: each later bar adds its relative price change times its volume to the total so far. */
class PriceVolumeTrendRunningTotalTest {

    @Test
    void laterBarsAddToTheRunningTotal() {
        TestingSeries out = new TestingSeries("out", "pvt", null, null, null);
        TestingSeries bars = new TestingSeries("in", "bars", null, null, null);
        double[] closeAndVolume = {100, 1000, 102, 5000, 101, 2040};
        for (int i = 0; i < closeAndVolume.length / 2; i++) {
            int index = bars.addValue(false, 10L * (i + 1), closeAndVolume[2 * i]);
            bars.setCloseAt(index, closeAndVolume[2 * i]);
            bars.setVolumeAt(index, closeAndVolume[2 * i + 1]);
        }
        PriceVolumeTrendCalculator calc = new PriceVolumeTrendCalculator();
        calc.start(Indicator.DEFAULT, new Series[] { bars }, new IndexedSeries[] { out });
        // Updates go in index order, since each bar adds to the total written for the bar before
        // it.
        calc.update(0);
        calc.update(1);
        calc.update(2);

        // Bar 0 seeds the total with its close, 100; its volume of 1000 plays no part.
        assertEquals(100, out.valueAt(0), 1e-9);
        // 100 + (102 - 100) / 100 * 5000
        assertEquals(200, out.valueAt(1), 1e-9);
        // 200 + (101 - 102) / 102 * 2040
        assertEquals(180, out.valueAt(2), 1e-9);
    }
}
