package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ApplicationMode;

/**
 * Settings node for messages and bulletins.
 */
public class MessageSettingsPlugin extends SwitchSettingsPlugin {

    public MessageSettingsPlugin(ConfigTreeNode parent) {
        super(parent, ApplicationMode.FINANCIAL_DATA, "Messages", "How messages and bulletins are announced",
            "messages.sound", "Play a sound for new messages",
            "messages.bulletins", "Show news bulletins");
    }
}
