package feature.configure.plugins.generic;

/**
 * Names of the generic settings pages that features open directly, for example to show a
 * message together with the setting that turns it off.
 */
public final class GenericSettings {

    /** The page of the order messages and their warnings. */
    public static final String ORDER_MESSAGE = ConfigTreeNode.MESSAGES;

    private GenericSettings() {
    }
}
