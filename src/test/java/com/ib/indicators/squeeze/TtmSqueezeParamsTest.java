package com.ib.indicators.squeeze;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ib.indicators.stochastic.lanes.LanesStochasticsIndicator;
import com.ib.support.indicator.ChartPeriod;
import org.junit.jupiter.api.Test;

/** TTM Squeeze settings kept in the chart period (alert line, Bollinger and Keltner deviations) and the study title built from them. */
class TtmSqueezeParamsTest {
    private final TTMSqueezeIndicator study = new TTMSqueezeIndicator();

    @Test
    void savedSettingsAreReadBackAndShownInTheTitle() {
        ChartPeriod period = new ChartPeriod(study);
        // The input period is Lane's stochastics, so the title names that study before the symbol.
        period.setInputs(new ChartPeriod(new LanesStochasticsIndicator()));
        TtmSqueezeParams params = study.createParameters(period);
        params.setAlertLine(1.25);
        params.getBollingerParams().setPeriod(2.5);
        params.getKeltnerParams().setStdDeviation(1.75);
        params.saveSettings(period);

        TtmSqueezeParams read = new TtmSqueezeParams(period);
        assertEquals(1.25, read.getAlertLine());
        assertEquals(2.5, read.getBollingerParams().getPeriod());
        assertEquals(1.75, read.getKeltnerParams().getStdDeviation());
        String input = new LanesStochasticsIndicator().getShortName();
        int length = read.getBollingerParams().getLineSettings().getLength();
        // The title lists the alert line, the Bollinger line length, the Bollinger value and the
        // Keltner deviation, then " - " and the input's short name. The length is read from the
        // parameters, not fixed.
        assertEquals(study.getAbbreviation() + "(1.25," + length + ",2.5,1.75 - " + input + ") AAPL", study.getTitle("AAPL", period));
    }

    @Test
    void unsavedValuesFallBackToTheSqueezeDefaultsNotTheBandsOwnKeys() {
        // With no period at all, every value is a default.
        TtmSqueezeParams defaults = new TtmSqueezeParams((ChartPeriod) null);
        assertEquals(1.0, defaults.getAlertLine());
        assertEquals(2.0, defaults.getBollingerParams().getPeriod());
        assertEquals(1.5, defaults.getKeltnerParams().getStdDeviation());

        ChartPeriod period = new ChartPeriod(study);
        // These plain keys hold values (3.0, 4.0) that must not appear, so the squeeze reads only
        // its own prefixed keys.
        period.putDouble("stdDeviation", 3.0);
        period.putDouble("calculationParameter", 4.0);
        TtmSqueezeParams read = new TtmSqueezeParams(period);
        assertEquals(1.5, read.getKeltnerParams().getStdDeviation(), "only KELT.StdDeviation counts");
        assertEquals(2.0, read.getBollingerParams().getPeriod(), "only BOL.StdDeviation counts");
    }
}
