package feature.configure.plugins.custom;

import feature.configure.plugins.custom.panel.SwitchSettingsPlugin;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for trading defaults, shown in trading mode.
 */
public class TradingSettingsPlugin extends SwitchSettingsPlugin {

    public TradingSettingsPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.TRADING, "Trading", "Trading defaults",
            "trading.precautions", "Use precautionary settings",
            "trading.transmitDefault", "Transmit orders by default");
    }
}
