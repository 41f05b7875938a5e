/*
 * Shows two integer input fields for the Chaikin Oscillator's fast and slow EMA periods, fills
 * them from the params on init, and writes the entered values back on apply.
 */
package com.ib.indicators.chaikinoscillator;

import com.ib.support.gui.InputField;
import com.ib.support.gui.ParamsPanel;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

import java.util.concurrent.atomic.AtomicBoolean;

import ji18n.Language;

public class ChaikinOscillatorSettings extends ParamsPanel<ChaikinOscillatorParams> {
    private final InputField<Integer> fastBarsControl;
    private final InputField<Integer> slowBarsControl;

    public ChaikinOscillatorSettings() {
        fastBarsControl = addIntegerField(Language.getString("Averaged_Bars_fast"));
        slowBarsControl = addIntegerField(Language.getString("Averaged_Bars_slow"));
    }

    @Override
    protected ChaikinOscillatorParams createDefaultParams() {
        return new ChaikinOscillatorParams();
    }

    @Override
    public void init(IndicatorSettingsView indicatorSettingsView) {
        // Starts from default params, since no chart settings are given, and then disables the
        // settings component.
        init(null, indicatorSettingsView);
        indicatorSettingsView.getComponent().setEnabled(false);
    }

    @Override
    public void init(ChartPeriod l, IndicatorSettingsView indicatorSettingsView) {
        super.init(l, indicatorSettingsView);
        // Must follow super.init, whose params these fields display.
        fastBarsControl.setValue(getParams().getFastPeriod());
        slowBarsControl.setValue(getParams().getSlowPeriod());
    }

    @Override
    public void apply(ChartPeriod l, boolean changeData, AtomicBoolean success) {
        // readValue gets the field value, the changeData flag, the current period as fallback and
        // the shared success flag; fast is applied before slow.
        getParams().setFastPeriod(readValue(fastBarsControl.getValue(), changeData, getParams().getFastPeriod(),
                success).intValue());
        getParams().setSlowPeriod(readValue(slowBarsControl.getValue(), changeData, getParams().getSlowPeriod(),
                success).intValue());
    }
}
