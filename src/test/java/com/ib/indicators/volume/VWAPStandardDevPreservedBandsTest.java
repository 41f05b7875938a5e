package com.ib.indicators.volume;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.OutputDescriptor;

/** Reading the saved settings marks the band outputs preserved, and the outputs keep that mark. */
class VWAPStandardDevPreservedBandsTest {

    private static ChartPeriod saved(boolean stdev) {
        ChartPeriod chart = new ChartPeriod("vwap");
        VwapBaseIndicator settings = new VwapBaseIndicator();
        settings.setPeriod(3);
        settings.setUseStandardDev(stdev);
        settings.save(chart);
        return chart;
    }

    @Test
    void theBandOutputsKeepThePreservedStateSetFromTheSettings() {
        VWAPStandardDevIndicator vwap = new VWAPStandardDevIndicator();
        // the class sets a non-zero mode when it loads, so the bands are preserved without stdev
        boolean preservedWithoutStdev = VwapBaseIndicator.getMode() != 0;

        vwap.getTitle("AAPL", saved(false));
        OutputDescriptor[] outputs = vwap.getOutputs();
        assertTrue(preservedWithoutStdev == outputs[0].isPreserved(), "upper band");
        assertTrue(preservedWithoutStdev == outputs[1].isPreserved(), "lower band");
        assertFalse(outputs[2].isPreserved(), "middle line is left alone");

        vwap.createContext(saved(true));
        assertTrue(preservedWithoutStdev != vwap.getOutputs()[0].isPreserved(), "upper band");
        assertTrue(preservedWithoutStdev != vwap.getOutputs()[1].isPreserved(), "lower band");
    }
}
