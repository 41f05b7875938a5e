package com.ib.indicators.regression;

import com.ib.support.gui.InputField;
import com.ib.support.gui.ParamsPanel;
import com.ib.support.gui.LabelledInput;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

import java.util.concurrent.atomic.AtomicBoolean;

import ji18n.Language;

/**
 * Editor of the standard deviation channel: the averaged bars of the regression line and the
 * multiplier of the standard deviation that shifts the bands.
 */
public class StdevChannelDefaults extends ParamsPanel<StdevChannelSettings> {
    private final InputField<Integer> periodControl;
    private final LabelledInput<Double> multiplierControl;

    public StdevChannelDefaults() {
        periodControl = addIntegerField(Language.getString("Averaged_Bars"));
        multiplierControl = addDoubleField(Language.getString("Standard_Dev"), 0, 10);
    }

    @Override
    public void init(ChartPeriod period, IndicatorSettingsView handler) {
        // The settings are loaded first so the fields show the stored values.
        super.init(period, handler);
        periodControl.setValue(getParams().getPeriod());
        multiplierControl.setValue(getParams().getStdevMultiplier());
    }

    @Override
    public void apply(ChartPeriod period, boolean senderIsDefault, AtomicBoolean invalid) {
        getParams().setPeriod(readValue(periodControl.getValue(), senderIsDefault, getParams().getPeriod(), invalid)
                .intValue());
        getParams().setStdevMultiplier(readValue(multiplierControl.getValue(), senderIsDefault,
                getParams().getStdevMultiplier(), invalid).doubleValue());
    }
}
