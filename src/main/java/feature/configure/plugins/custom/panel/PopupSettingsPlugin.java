package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for the popup windows the client shows.
 */
public class PopupSettingsPlugin extends SwitchSettingsPlugin {

    public PopupSettingsPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.FINANCIAL_DATA, "Popups", "Which popup windows are shown",
            "popup.orderStatus", "Show order status popups",
            "popup.fills", "Show a popup when an order fills",
            "popup.errors", "Show error messages in popups");
    }
}
