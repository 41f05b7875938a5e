package com.ib.indicators.vma;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.VolumeAverageIndicator;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/** Volume overlays: the bars' volumes drawn as bars, with their average over a length of bars as a line. */
class VolumeMovingAverageTest {

    /** Runs the algorithm over bars of the volumes; gives the line (output 0) and the bars (output 1). */
    private static TestingSeries[] run(VolumeMovingAvgBase calc, int length, double... volumes) {
        TestingSeries bars = new TestingSeries("in", "bars", null, null, null);
        for (int i = 0; i < volumes.length; i++) {
            bars.addValue(false, 10L * (i + 1), 50);
            bars.setVolumeAt(i, volumes[i]);
        }
        TestingSeries line = new TestingSeries("o", "avg", null, null, null);
        TestingSeries volume = new TestingSeries("o", "volume", null, null, null);
        calc.start(new VolumeAverageIndicator(length), new Series[] {bars}, new IndexedSeries[] {line, volume});
        for (int i = 0; i < volumes.length; i++) {
            calc.calculate(i);
        }
        return new TestingSeries[] {line, volume};
    }

    @Test
    void simpleAverageLineOverTheVolumeBars() {
        TestingSeries[] out = run(new VolumeSmaCalculator(), 2, 100, 200, 400, 800);
        assertEquals(4, out[1].size());
        assertEquals(800, out[1].getValue(3));
        assertEquals(3, out[0].size(), "the first bar has no full window");
        assertEquals(20, out[0].getTime(0));
        assertEquals(150, out[0].getValue(0), 1e-9);
        assertEquals(600, out[0].getValue(2), 1e-9);
    }
}
