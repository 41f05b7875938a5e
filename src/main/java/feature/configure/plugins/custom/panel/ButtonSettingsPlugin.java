package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for order buttons.
 */
public class ButtonSettingsPlugin extends SwitchSettingsPlugin {

    public ButtonSettingsPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.TRADING, "Buttons", "How order buttons behave",
            "buttons.confirm", "Confirm before a button transmits an order",
            "buttons.labels", "Show labels on order buttons");
    }
}
