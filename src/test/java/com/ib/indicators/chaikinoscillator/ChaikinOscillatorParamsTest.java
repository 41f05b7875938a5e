/*
 * Checks how the Chaikin oscillator's two EMA periods move between a chart period, the params
 * object and the settings panel. Params saved to a period are read back by fresh params, and keys
 * that are not stored fall back to defaults. In the panel, the first field edits the fast period
 * and the second the slow one. An unreadable entry sets the invalid flag and nothing is written.
 * Titles always list the slow period before the fast one.
 */
package com.ib.indicators.chaikinoscillator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ib.support.gui.LabelledInput;
import com.ib.support.indicator.ChartPeriod;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

/** Chaikin oscillator settings: the two EMA periods kept in the chart period, edited in its settings panel, and shown slow first in the title. */
class ChaikinOscillatorParamsTest {
    private final ChaikinOscillatorIndicator study = new ChaikinOscillatorIndicator();

    @Test
    void savedPeriodsAreReadBackAndTitledSlowThenFast() {
        ChartPeriod period = new ChartPeriod(study);
        ChaikinOscillatorParams params = study.createParams(period);
        params.setFastPeriod(12);
        params.setSlowPeriod(4);
        params.saveSettings(period);
        ChaikinOscillatorParams read = study.createParams(period);
        assertEquals(12, read.getFastPeriod());
        assertEquals(4, read.getSlowPeriod());
        // Slow 4 comes first in the brackets, although fast was set first.
        assertEquals(study.getDescription() + "(4, 12) IBM", study.getTitle("IBM", period));
    }

    @Test
    void missingPeriodsFallBackToFastTenAndSlowThree() {
        ChartPeriod period = new ChartPeriod(study);
        // Only the slow key is stored, so the fast period takes its default of 10 while slow reads
        // 5.
        period.putInt(ChaikinOscillatorParams.SLOW_EMA_PERIOD_KEY, 5);
        ChaikinOscillatorParams read = new ChaikinOscillatorParams(period);
        assertEquals(10, read.getFastPeriod());
        assertEquals(5, read.getSlowPeriod());
        // With no period given, the title shows the defaults, slow 3 and fast 10.
        assertEquals(study.getDescription() + "(3, 10) IBM", study.getTitle("IBM", null));
    }

    private static JTextField field(ChaikinOscillatorSettings panel, int i) {
        // Component i of the panel is a labelled input whose editor is a text field; index 0 holds
        // the fast period and index 1 the slow one.
        return (JTextField) ((LabelledInput<?>) panel.getComponent(i)).getEditor();
    }

    @Test
    void settingsPanelShowsTheSavedPeriodsAndStoresTypedOnes() {
        ChartPeriod period = new ChartPeriod(study);
        period.putInt(ChaikinOscillatorParams.FAST_EMA_PERIOD_KEY, 12);
        // getDefaults returns the settings panel, cast here so its fields can be reached.
        ChaikinOscillatorSettings panel = (ChaikinOscillatorSettings) study.getDefaults();
        panel.init(period, null);
        assertEquals("12", field(panel, 0).getText());
        // The slow key was never stored, so its field shows the default 3.
        assertEquals("3", field(panel, 1).getText());
        field(panel, 0).setText("20");
        field(panel, 1).setText("6");
        AtomicBoolean invalid = new AtomicBoolean();
        panel.saveSettings(period, false, invalid);
        assertFalse(invalid.get());
        assertEquals(20, new ChaikinOscillatorParams(period).getFastPeriod());
        assertEquals(6, new ChaikinOscillatorParams(period).getSlowPeriod());
    }

    @Test
    void unreadableEntryInTheDefaultsEditorStoresNothing() {
        ChartPeriod period = new ChartPeriod(study);
        ChaikinOscillatorSettings panel = new ChaikinOscillatorSettings();
        panel.init(period, null);
        field(panel, 0).setText("x");
        field(panel, 1).setText("7");
        AtomicBoolean invalid = new AtomicBoolean();
        // "x" cannot be read as a period, so the flag is set and even the readable slow value 7 is
        // not written.
        panel.saveSettings(period, true, invalid);
        assertTrue(invalid.get());
        assertFalse(period.hasSetting(ChaikinOscillatorParams.SLOW_EMA_PERIOD_KEY));
    }
}
