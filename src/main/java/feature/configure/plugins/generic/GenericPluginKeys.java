package feature.configure.plugins.generic;

/**
 * Tag names by which features look up their settings pages.
 */
public final class GenericPluginKeys {

    public static final String DISPLAY_TAG = ConfigTreeNode.DISPLAY_TAG;
    public static final String ORDER_ENTRY_TAG = ConfigTreeNode.ORDER_ENTRY_TAG;

    private GenericPluginKeys() {
    }
}
