package com.ib.indicators.ema;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.VolumeAverageIndicator;
import com.ib.indicators.vma.VolumeEmaCalculator;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/** The volume overlay's exponential average line, reached through the value hooks of the volume base. */
class VolumeEmaLineTest {

    @Test
    void lineIsTheExponentialAverageOfTheVolumes() {
        TestingSeries bars = new TestingSeries("in", "bars", null, null, null);
        double[] volumes = {100, 200, 400, 800};
        for (int i = 0; i < volumes.length; i++) {
            bars.addValue(false, 10L * (i + 1), 50);
            bars.setVolumeAt(i, volumes[i]);
        }
        TestingSeries line = new TestingSeries("o", "ema", null, null, null);
        TestingSeries volume = new TestingSeries("o", "volume", null, null, null);
        VolumeEmaCalculator calc = new VolumeEmaCalculator();
        calc.start(new VolumeAverageIndicator(2), new Series[] {bars}, new IndexedSeries[] {line, volume});
        for (int i = 0; i < volumes.length; i++) {
            calc.calculate(i);
        }
        // seeded by the mean of the first two volumes, then 2/3 of the way towards each new one
        assertEquals(3, line.size());
        assertEquals(150, line.getValue(0), 1e-9);
        assertEquals(950.0 / 3, line.getValue(1), 1e-9);
        assertEquals(5750.0 / 9, line.getValue(2), 1e-9);
    }
}
