package feature.configure.plugins.generic;

import jclient.ApplicationMode;

/**
 * A node of the configuration tree that groups plugin nodes under one title, e.g. the blotter
 * windows or their layouts; the nodes below it hold the settings.
 */
public class ConfigPluginGroup extends ConfigTreeNode {

    public ConfigPluginGroup(ConfigTreeNode parent, String name, ApplicationMode mode) {
        super(parent, name, mode);
    }
}
