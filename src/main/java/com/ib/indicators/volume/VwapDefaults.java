/*
 * Panel for the VWAP period, the standard deviation band switch and the multiplier. init loads the
 * settings through the superclass and copies them into the three fields; apply writes the fields
 * back into the same settings object.
 */
package com.ib.indicators.volume;

import com.ib.support.gui.ParamsPanel;
import com.ib.support.gui.LabelledInput;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

import java.util.concurrent.atomic.AtomicBoolean;

import ji18n.Language;

/**
 * Editor of the VWAP band settings: the VWAP period, whether the standard deviation bands are
 * drawn, and their standard deviation multiplier.
 */
class VwapDefaults extends ParamsPanel<VwapBaseIndicator> {
    private final LabelledInput<Integer> periodControl;
    private final LabelledInput<Boolean> standardDevControl;
    private final LabelledInput<Double> multiplierControl;

    VwapDefaults() {
        periodControl = addIntegerField(Language.get("Period"));
        standardDevControl = addCheckBox(Language.get("Vwap_Standard_Dev"));
        // The last two arguments give the range the multiplier field accepts, 0 to 10.
        multiplierControl = addDoubleField(Language.get("Standard_Dev"), 0, 10);
    }

    @Override
    public void init(ChartPeriod period, IndicatorSettingsView handler) {
        // The settings are loaded first so the fields show the stored values.
        super.init(period, handler);
        periodControl.setValue(getParams().getPeriod());
        standardDevControl.setValue(getParams().isUseStandardDev());
        multiplierControl.setValue(getParams().getStdevMultiplier());
    }

    @Override
    public void apply(ChartPeriod period, boolean senderIsDefault, AtomicBoolean invalid) {
        VwapBaseIndicator params = getParams();
        // readValue gets the field value, whether the default sent the change, the current setting
        // and the shared invalid flag.
        params.setPeriod(readValue(periodControl.getValue(), senderIsDefault, params.getPeriod(), invalid).intValue());
        // The check box skips readValue; a null value is stored as false, and this field never
        // touches the invalid flag.
        params.setUseStandardDev(Boolean.TRUE.equals(standardDevControl.getValue()));
        params.setStdevMultiplier(readValue(multiplierControl.getValue(), senderIsDefault,
                params.getStdevMultiplier(), invalid).doubleValue());
    }
}
