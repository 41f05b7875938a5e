package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for the order blotter.
 */
public class BlotterSettingsPlugin extends SwitchSettingsPlugin {

    public BlotterSettingsPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.TRADING, "Blotter", "How the order blotter handles incoming orders",
            "blotter.autoAccept", "Accept incoming orders automatically",
            "blotter.confirmRoute", "Confirm before routing an order",
            "blotter.keepFilled", "Keep filled orders in the blotter");
    }
}
