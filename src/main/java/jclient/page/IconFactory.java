package jclient.page;

import jclient.BrandInfo;
import jclient.ClientContext;

/**
 * The product's names and the look of the pages' toolbars and menus, as the login and the
 * session's switches set them.
 */
public final class IconFactory {

    private static final IconFactory INSTANCE = new IconFactory();

    private IconFactory() {
    }

    /** The icons of the session's pages; every session draws the same images. */
    public static IconFactory get(ClientContext context) {
        return INSTANCE;
    }

    /** The icons of the session's pages, as get. */
    public static IconFactory forContext(ClientContext context) {
        return get(context);
    }

    /** The mark of algo orders at the size in pixels. */
    public javax.swing.Icon getAlgoIcon(int size) {
        return trader.common.Icons.ALGO_HINT.scaledIcon(size);
    }

    /** The icon shown for an order type drawn by its icon: the algo mark at the size in pixels. */
    public javax.swing.Icon createIcon(int size) {
        return getAlgoIcon(size);
    }

    /** The product name set for the login; empty when none is set. */
    public static String getProductName() {
        String name = BrandInfo.getProductName();
        return name != null ? name : "";
    }

    /** The name the product is shown by in menus. */
    public static String getDisplayName() {
        return getProductName();
    }

    /** The toolbars show small buttons. */
    public static boolean isCompactMode() {
        return ClientContext.getInstance().isCompact();
    }

    /** Menus use the alternate labels of the simplified desktop. */
    public static boolean useAlternateLabels() {
        return ClientContext.getInstance().isSimpleMode();
    }

    /** The image key of an icon source: a key itself, else the toolbar image file it names. */
    public static trader.common.ContextKey keyFor(Object source) {
        if (source instanceof trader.common.ContextKey) {
            return (trader.common.ContextKey) source;
        }
        return trader.common.Icons.get(source == null ? null : source.toString(), null);
    }
}
