package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for the precautionary order checks.
 */
public class FailsafeSettingsPlugin extends SwitchSettingsPlugin {

    public FailsafeSettingsPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.TRADING, "Failsafe", "Checks that warn before an order is sent",
            "failsafe.sizeLimit", "Warn when the order size exceeds the limit",
            "failsafe.valueLimit", "Warn when the order value exceeds the limit",
            "failsafe.priceCheck", "Warn when the price is far from the market");
    }
}
