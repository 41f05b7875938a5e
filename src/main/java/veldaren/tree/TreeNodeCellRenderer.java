/*
 * Holds one shared renderer instance and a class-wide flag that tree columns read to decide
 * whether expand/collapse icons and depth indentation are drawn.
 */
package veldaren.tree;

import jtable.basic.TextRenderer;

public class TreeNodeCellRenderer extends TextRenderer {
    public static final TreeNodeCellRenderer INSTANCE = new TreeNodeCellRenderer();

    static {
        // The field declared below has no initializer, so this false assignment is not overwritten
        // when its declaration is reached.
        TreeNodeCellRenderer.setHideIcons(false);
    }

    private static boolean hideIcons;

    public static void setHideIcons(final boolean hide) {
        hideIcons = hide;
    }

    public static boolean isHideIcons() {
        return hideIcons;
    }

    /**
     * Whether or not to show icons.
     */
    public static boolean shouldShowIcons() {
        return !isHideIcons();
    }
}
