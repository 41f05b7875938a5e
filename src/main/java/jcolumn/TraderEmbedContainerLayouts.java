package jcolumn;

/**
 * The definitions of the layouts the embedded order entry of the trader shows its tables in. They
 * are registered with the other definitions, so a saved layout finds them by key.
 */
public final class TraderEmbedContainerLayouts {

    /** The table listing only the parameters an order still needs before it can be sent. */
    public static final LayoutKeys REQUIRED_PARAMETERS = LayoutKeys.REQUIRED_PARAMETERS;

    private TraderEmbedContainerLayouts() {
    }
}
