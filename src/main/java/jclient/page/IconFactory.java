package jclient.page;

import jclient.BrandInfo;
import jclient.ClientContext;

/**
 * The product's names and the look of the pages' toolbars and menus, as the login and the
 * session's switches set them.
 */
public final class IconFactory {

    private IconFactory() {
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
