package com.ib.indicators.squeeze;

import com.ib.support.gui.ParamsPanel;
import com.ib.support.gui.LabelledInput;
import com.ib.support.indicator.IndicatorSettingsView;
import com.ib.support.indicator.ChartPeriod;

import java.util.concurrent.atomic.AtomicBoolean;

import ji18n.Language;

/**
 * Settings panel of the TTM Squeeze: the alert line level and the standard deviations of the
 * Bollinger bands (BB) and of the Keltner channel (KC) whose comparison gives the squeeze state.
 */
class TtmSqueezeSettingsPanel extends ParamsPanel<TtmSqueezeParams> {
    /** Largest value accepted for the alert line and for either standard deviation. */
    private static final double MAX_VALUE = 10;

    private final LabelledInput<Double> alertLineControl;
    private final LabelledInput<Double> bollingerStdDevControl;
    private final LabelledInput<Double> keltnerStdDevControl;

    TtmSqueezeSettingsPanel() {
        alertLineControl = addDoubleField(Language.get("Alert"), 0, MAX_VALUE);
        bollingerStdDevControl = addDoubleField("BB " + Language.get("Standard_Dev"), 0, MAX_VALUE);
        keltnerStdDevControl = addDoubleField("KC " + Language.get("Standard_Dev"), 0, MAX_VALUE);
    }

    @Override
    public void init(ChartPeriod period, IndicatorSettingsView handler) {
        // The parameters are loaded first so the fields show the stored values.
        super.init(period, handler);
        alertLineControl.setValue(getParams().getAlertLine());
        bollingerStdDevControl.setValue(getParams().getBollingerParams().getPeriod());
        keltnerStdDevControl.setValue(getParams().getKeltnerParams().getStdDeviation());
    }

    @Override
    public void apply(ChartPeriod period, boolean senderIsDefault, AtomicBoolean invalid) {
        TtmSqueezeParams params = getParams();
        params.setAlertLine(readValue(alertLineControl.getValue(), senderIsDefault, params.getAlertLine(), invalid));
        // The Bollinger standard deviation is kept in the Bollinger settings' period.
        params.getBollingerParams().setPeriod(readValue(bollingerStdDevControl.getValue(), senderIsDefault,
                params.getBollingerParams().getPeriod(), invalid));
        params.getKeltnerParams().setStdDeviation(readValue(keltnerStdDevControl.getValue(), senderIsDefault,
                params.getKeltnerParams().getStdDeviation(), invalid));
    }
}
