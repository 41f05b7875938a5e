package com.ib.chart;

import java.awt.Color;

import pelbetec.DefaultBuyAction;
import pelbetec.DefaultSellAction;
import pelbetec.SnapshotMDAction;

import trader.common.tag.Tags;
import trader.configuration.data.button.ConfigurableButton;
import trader.configuration.data.button.ConfigurablePresentation;

/**
 * The default buttons of a chart's button panel: buy, sell, snapshot and the armed toggle. Each is
 * made once, on first use, and shared by all charts.
 */
public final class ChartButtonsMgr {

    private static ConfigurableButton buyButton;
    private static ConfigurableButton sellButton;
    private static ConfigurableButton snapshotButton;
    private static ConfigurableButton armedButton;

    private ChartButtonsMgr() {
    }

    /** The buy button: white on blue, placing a default buy order. */
    public static synchronized ConfigurableButton getBuyButton() {
        if (buyButton == null) {
            buyButton = new ConfigurableButton(new ConfigurablePresentation(new Color(0x1E, 0x64, 0xC8), Color.WHITE, Tags.BUY), new DefaultBuyAction());
        }
        return buyButton;
    }

    /** The sell button: white on red, placing a default sell order. */
    public static synchronized ConfigurableButton getSellButton() {
        if (sellButton == null) {
            sellButton = new ConfigurableButton(new ConfigurablePresentation(new Color(0xC8, 0x1E, 0x1E), Color.WHITE, Tags.SELL), new DefaultSellAction());
        }
        return sellButton;
    }

    /** The snapshot button, requesting a market data snapshot. */
    public static synchronized ConfigurableButton getSnapshotButton() {
        if (snapshotButton == null) {
            snapshotButton = new ConfigurableButton(new ConfigurablePresentation(Color.LIGHT_GRAY, Color.BLACK, Tags.SNAPSHOT), new SnapshotMDAction());
        }
        return snapshotButton;
    }

    /** The armed toggle; it has no hotkey action, the chart switches the buttons itself. */
    public static synchronized ConfigurableButton getArmedButton() {
        if (armedButton == null) {
            armedButton = new ConfigurableButton(new ConfigurablePresentation(Color.LIGHT_GRAY, Color.BLACK, Tags.ARMED), null);
        }
        return armedButton;
    }
}
