package com.ib.chart.charting.plot;

import java.awt.Color;

import com.ib.chart.ChartButtonsMgr;

import cybezo.hotkey.AddAlertAction;

import trader.common.tag.Tags;
import trader.configuration.data.button.ConfigurableButton;
import trader.configuration.data.button.ConfigurablePresentation;

/**
 * Owner of the buttons drawn on a chart plot, as its button items see it: it gives them their
 * plot, the armed state of the buy/sell pair and whether the trading buttons may show. The
 * constants are the buttons an item falls back to when the configuration holds none of its
 * actions.
 */
public interface PlotButtonOwner {

    /** Default buy button, used by the buy item when no buy button is configured. */
    ConfigurableButton FALLBACK_BUTTON = ChartButtonsMgr.getBuyButton();

    /** Default sell button, used by the sell item when no sell button is configured. */
    ConfigurableButton MODE_BUTTON = ChartButtonsMgr.getSellButton();

    /** Default snapshot button, used by the snapshot item when no snapshot button is configured. */
    ConfigurableButton FLAG_BUTTON = ChartButtonsMgr.getSnapshotButton();

    /** Default alert button, used by the alert item when no alert button is configured. */
    ConfigurableButton FEATURE_BUTTON = new ConfigurableButton(
            new ConfigurablePresentation(new Color(0xF0, 0xB4, 0x28), Color.BLACK, Tags.ALERT), new AddAlertAction());

    /** @return the plot the buttons are drawn on */
    ChartPlot2 plot();

    /** @return whether the buy/sell pair is armed */
    boolean pairActive();

    /** @return whether the buy button may show */
    boolean fallbackShown();

    /** @return whether the sell button may show */
    boolean isModeShown();

    /** @return the plot the buttons of the owner are drawn on */
    static ChartPlot2 plotOf(PlotButtonOwner owner) {
        return owner.plot();
    }

    /** @return whether the buy/sell pair of the owner is armed */
    static boolean isPairActive(PlotButtonOwner owner) {
        return owner.pairActive();
    }

    /** @return whether the owner lets its buy button show */
    static boolean isFallbackShown(PlotButtonOwner owner) {
        return owner.fallbackShown();
    }
}
