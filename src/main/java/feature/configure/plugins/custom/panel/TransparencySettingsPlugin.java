package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for window transparency.
 */
public class TransparencySettingsPlugin extends SwitchSettingsPlugin {

    public TransparencySettingsPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.FINANCIAL_DATA, "Transparency", "Window transparency",
            "transparency.inactive", "Make inactive windows transparent");
    }
}
