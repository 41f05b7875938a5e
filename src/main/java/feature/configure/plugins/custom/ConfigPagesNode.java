package feature.configure.plugins.custom;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node of the pages ("ConfigPages"), where layouts are applied to pages; the layout
 * lists open it.
 */
public class ConfigPagesNode extends ConfigTreeNode {

    public ConfigPagesNode(ConfigTreeNode parent) {
        super(parent, CONFIG_PAGES, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public String tagName() {
        return CONFIG_PAGES;
    }

    @Override
    public String description() {
        return PAGES_DESC;
    }
}
