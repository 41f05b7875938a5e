package feature.configure.plugins.custom;

import feature.configure.plugins.custom.panel.SwitchSettingsPlugin;
import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for the window header.
 */
public class HeaderPanel extends SwitchSettingsPlugin {

    public HeaderPanel(ConfigTreeNode parent) {
        super(parent, ApplicationMode.TRADING, "Header", "What the window header shows",
            "header.account", "Show the account in the header",
            "header.time", "Show the time in the header");
    }
}
