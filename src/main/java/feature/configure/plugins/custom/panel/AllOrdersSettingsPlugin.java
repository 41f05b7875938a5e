package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for the all-orders page.
 */
public class AllOrdersSettingsPlugin extends SwitchSettingsPlugin {

    public AllOrdersSettingsPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.TRADING, "All_Orders", "Which orders the all-orders page lists",
            "allOrders.inactive", "List inactive orders",
            "allOrders.api", "List orders placed through the API");
    }
}
