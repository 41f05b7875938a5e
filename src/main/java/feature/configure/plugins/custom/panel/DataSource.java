package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Display settings node for the look of the windows.
 */
public class DataSource extends SwitchSettingsPlugin {

    public DataSource(ConfigTreeNode parent) {
        super(parent, ApplicationMode.FINANCIAL_DATA, ConfigTreeNode.STYLE, "How windows and tables look",
            "display.style.gridLines", "Show grid lines in tables",
            "display.style.boldHeaders", "Show column headers in bold",
            "display.style.compactRows", "Use compact row height");
    }
}
