/*
 * Feeds a two-bar test series into WindowAverageIndicator over a period of two and expects the
 * volume-weighted mean of the closes at the second bar.
 */
package feature.algotrader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;

/** The window average weighs each close by its volume. */
class WindowAverageIndicatorTest {

    @Test
    void averagesClosesWeightedByVolume() {
        TestingSeries bars = new TestingSeries("in", "bars", null, null, null);
        bars.addValue(false, 10L, 10);
        bars.addValue(false, 20L, 12);
        bars.setCloseAt(0, 10);
        bars.setCloseAt(1, 12);
        bars.setVolumeAt(0, 100);
        bars.setVolumeAt(1, 200);
        WindowAverageIndicator average = new WindowAverageIndicator();
        average.initPeriod(bars, bars, 2);
        // (10 × 100 + 12 × 200) / 300 = 3400 / 300 ≈ 11.333.
        assertEquals((10 * 100 + 12 * 200) / 300.0, average.calculate(1), 1e-9);
    }
}
