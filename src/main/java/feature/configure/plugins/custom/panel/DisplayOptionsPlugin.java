package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Display settings node for the optional parts of the windows, offered when the session allows
 * display options.
 */
public class DisplayOptionsPlugin extends SwitchSettingsPlugin {

    public DisplayOptionsPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.FINANCIAL_DATA, "Display_Options", "Which optional parts the windows show",
            "display.options.statusBar", "Show the status bar",
            "display.options.toolbarText", "Show text under toolbar buttons",
            "display.options.fullWidth", "Let contents span the full width of their page");
    }
}
