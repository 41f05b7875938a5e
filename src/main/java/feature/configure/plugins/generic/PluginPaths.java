package feature.configure.plugins.generic;

import ji18n.Language;

/**
 * Parts of the identifier paths of settings nodes: the root's name and the separator between the
 * names along a path.
 */
public final class PluginPaths {

    /** Identifier of the root node, its localized name. */
    public static final String ROOT = Language.getString(ConfigTreeNode.CONFIGURATION);

    public static final String SEPARATOR = ConfigTreeNode.TAB_SEPARATOR;

    private PluginPaths() {
    }
}
