package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Display settings node for the ticker rows of the trading pages.
 */
public class ActionHandler extends SwitchSettingsPlugin {

    public ActionHandler(ConfigTreeNode parent) {
        super(parent, ApplicationMode.FINANCIAL_DATA, ConfigTreeNode.TICKER_ROW, "How ticker rows are shown",
            "display.tickerRow.flashChanges", "Flash prices when they change",
            "display.tickerRow.colorBySide", "Color order rows by side",
            "display.tickerRow.showCurrency", "Show the currency after the symbol");
    }
}
