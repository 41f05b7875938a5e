package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for symbols that match no single security.
 */
public class MissingSecuritySettingsPlugin extends SwitchSettingsPlugin {

    public MissingSecuritySettingsPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.FINANCIAL_DATA, "Missing_Security", "What happens when a symbol matches several securities",
            "missingSecurity.prompt", "Ask which security is meant",
            "missingSecurity.remember", "Remember the security chosen for a symbol");
    }
}
