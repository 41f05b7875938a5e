/*
 * Chart settings preset for the SLB rates window. It uses the FEE_RATE chart flavor and plots the
 * FEE_RATE bid/ask series in the primary slot. The toolbar, legend, crosshair, volume, grid and
 * status bar are switched off, and hot buttons are hidden.
 */
package feature.slbrates;

import solleza.settings.BidAskSettings;

import cybezo.settings.ChartFlavor;
import cybezo.settings.ChartWindowConfig;
import cybezo.settings.HotButtonStatus;

import belvalio.chart.ChartSeriesSlot;

/**
 * Settings for the SLB rates chart window
 *
 */

public class SlbRatesChartConfig extends ChartWindowConfig {

    /**
     * Constructor
     */
    public SlbRatesChartConfig() {
        super( ChartFlavor.FEE_RATE);
        setToolbarVisible( false);

        setSeries( ChartSeriesSlot.PRIMARY, BidAskSettings.FEE_RATE);
        setLegendVisible( false);
        setCrosshairVisible( false);
        setVolumeVisible( false);

        setGridVisible( false);
        setStatusBarVisible( false);

        setHotButtonStatus( HotButtonStatus.HIDDEN);

    }
}
