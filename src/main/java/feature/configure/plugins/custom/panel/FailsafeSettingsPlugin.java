package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node the settings root creates for the precautionary order checks, in trading mode. The
 * checks take their limits from the order presets and their switches from the session, not from
 * settings of this node, so the node has no page of its own and shows the default page.
 */
public class FailsafeSettingsPlugin extends ConfigTreeNode {

    public FailsafeSettingsPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.TRADING);
    }

    @Override
    public String tagName() {
        return "Failsafe";
    }
}
