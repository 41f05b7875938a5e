package feature.configure.plugins.custom;

import feature.configure.plugins.generic.ConfigTreeNode;

/**
 * The trading settings node of the settings root, shown in trading mode: the default account
 * settings node, under the name the root creates it by.
 */
public class TradingSettingsPlugin extends DefaultAccountPlugin {

    public TradingSettingsPlugin(ConfigTreeNode parent) {
        super(parent);
    }
}
