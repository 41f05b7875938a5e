package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Display settings node for the hints and tooltips the windows show.
 */
public class AlgoHintState extends SwitchSettingsPlugin {

    public AlgoHintState(ConfigTreeNode parent) {
        super(parent, ApplicationMode.FINANCIAL_DATA, "Hints", "Which hints and tooltips are shown",
            "display.hints.tooltips", "Show tooltips over table cells",
            "display.hints.algo", "Show hints for algo order fields",
            "display.hints.columns", "Show column descriptions in headers");
    }
}
