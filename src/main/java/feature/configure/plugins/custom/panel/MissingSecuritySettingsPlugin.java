package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node the settings root creates for symbols that match no single security. No settings
 * of that subject are read anywhere in the code, so the node has no page of its own and shows the
 * default page.
 */
public class MissingSecuritySettingsPlugin extends ConfigTreeNode {

    public MissingSecuritySettingsPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public String tagName() {
        return "Missing_Security";
    }
}
