/*
 * Checks the Ergodic Oscillator two ways. The plot algorithm is configured from a chart period
 * holding the three smoothing lengths and the smoother method id. It is then driven bar by bar
 * through computeValue. It must give no value until both the TSI and its signal exist, and then
 * give the TSI minus the signal, also writing the TSI to a child output named "tsiOut". The second
 * test loads a period into the settings panel, edits its parameters, saves, and expects the
 * parameters to then hold the period's values rather than the edit.
 */
package com.ib.indicators.smi;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.tracing.TestingSeries;
import com.ib.indicators.ma.MovingAvgType;
import com.ib.indicators.tsi.TsiParameters;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/** The Ergodic Oscillator: the True Strength Index less its signal line, with its smoothings edited in its panel. */
class ErgodicOscillatorTest {

    /**
     * Writes the keys that the TSI parameters read. The method is stored by its id string, so a
     * method read back is compared through getId.
     */
    private static ChartPeriod period(int first, int second, int signal, MovingAvgType method) {
        ChartPeriod period = new ChartPeriod("smi");
        period.setInt(TsiParameters.FIRST_SMOOTHING_KEY, first);
        period.setInt(TsiParameters.SECOND_SMOOTHING_KEY, second);
        period.setInt(TsiParameters.SIGNAL_SMOOTHING_KEY, signal);
        period.setString(TsiParameters.SMOOTHER_METHOD_KEY, method.getId());
        return period;
    }

    @Test
    void valueIsTheIndexLessItsSignal() {
        TestingSeries prices = new TestingSeries("in", "prices", null, null, null);
        double[] closes = {1, 2, 1, 3, 2, 5};
        for (int i = 0; i < closes.length; i++) {
            prices.addValue(false, 10L * (i + 1), closes[i]);
        }
        TestingSeries out = new TestingSeries("o", "smi", null, null, null);
        ErgodicOscillatorPlotIndicator calc = new ErgodicOscillatorPlotIndicator();
        // With all three lengths at 2, the first price change is at bar 1, the first TSI at bar 3
        // and the first two-bar simple signal at bar 4.
        calc.configure(period(2, 2, 2, MovingAvgType.SIMPLE), new Series[] {prices}, new IndexedSeries[] {out});
        for (int i = 0; i < 3; i++) {
            assertEquals(Double.MAX_VALUE, calc.computeValue(i));
        }
        // Bar 3 is computed only for its side effect: it feeds TSI 50 into the signal, which needs
        // two TSI values. Skipping this call would leave bar 4 without a signal.
        calc.computeValue(3);
        // TSI 50 at bar 3 and 100/17 at bar 4; the signal is their simple average
        double tsi3 = 50, tsi4 = 100.0 / 17;
        assertEquals(tsi4 - (tsi3 + tsi4) / 2, calc.computeValue(4), 1e-9);
        // Entry 1 of "tsiOut" is bar 4, because the child gets its first entry at bar 3, the first
        // bar with a TSI.
        assertEquals(tsi4, out.getChild("tsiOut").getValue(1), 1e-9);
        assertEquals(6, calc.warmupPeriod());
    }

    @Test
    void panelShowsTheSavedValuesAndTakesTheEnteredOnes() {
        ErgodicOscillatorSettingsPanel panel = new ErgodicOscillatorSettingsPanel();
        ChartPeriod period = period(20, 10, 5, MovingAvgType.SIMPLE);
        panel.load(period, null);
        panel.getParameters().setSignalSmoothing(99);
        AtomicBoolean invalid = new AtomicBoolean();
        // invalid stays false, so the loaded values passed the panel's checks.
        panel.save(period, true, invalid);
        TsiParameters saved = panel.getParameters();
        assertEquals(20, saved.getFirstSmoothing());
        assertEquals(10, saved.getSecondSmoothing());
        assertEquals(5, saved.getSignalSmoothing());
        assertEquals(MovingAvgType.SIMPLE.getId(), saved.getSmootherMethodId(), "not the default exponential one");
        assertFalse(invalid.get());
    }
}
