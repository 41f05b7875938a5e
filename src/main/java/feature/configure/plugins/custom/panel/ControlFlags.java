package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Display settings node for the control panel desktop, offered while one is open or saved.
 */
public class ControlFlags extends SwitchSettingsPlugin {

    public ControlFlags(ConfigTreeNode parent) {
        super(parent, ApplicationMode.FINANCIAL_DATA, "Control_Panel", "How the control panel desktop is shown",
            "display.controlPanel.onTop", "Keep the control panel on top",
            "display.controlPanel.restore", "Open the control panel at start-up");
    }
}
