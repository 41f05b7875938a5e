package feature.configure.plugins.generic;

import feature.configure.ConfigurationNode;

/**
 * A settings node that owns the settings of the nodes below it (see ConfigTreeNode.getOwnerNode).
 */
public interface ConfigOwnerNode extends ConfigurationNode {
}
