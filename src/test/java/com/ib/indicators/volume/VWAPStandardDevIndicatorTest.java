/*
 * Checks that the band study's title joins its short name, the period and multiplier read back
 * from a saved chart period, and the symbol, and that the study has three outputs.
 */
package com.ib.indicators.volume;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.support.indicator.ChartPeriod;

/** The VWAP band study: its chart title with the saved period and multiplier, and its three lines. */
class VWAPStandardDevIndicatorTest {

    /**
     * Builds a chart period that holds the given settings by saving a configured VwapBaseIndicator
     * into it, so the title has saved values to read.
     */
    private static ChartPeriod saved(int period, double multiplier, boolean stdev) {
        ChartPeriod chart = new ChartPeriod("vwap");
        VwapBaseIndicator settings = new VwapBaseIndicator();
        settings.setPeriod(period);
        settings.setStdevMultiplier(multiplier);
        settings.setUseStandardDev(stdev);
        settings.save(chart);
        return chart;
    }

    @Test
    void titleShowsTheSavedPeriodAndMultiplier() {
        VWAPStandardDevIndicator vwap = new VWAPStandardDevIndicator();
        assertEquals(vwap.getShortName() + "(3, 2.5) AAPL", vwap.getTitle("AAPL", saved(3, 2.5, true)));
        assertEquals(3, vwap.getOutputs().length);
    }
}
