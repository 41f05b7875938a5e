package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

/**
 * Settings node of one page layout. The standard layouts and the default layout of a layout kind
 * cannot be renamed or deleted.
 */
public class PageLayoutNode extends LayoutNode {

    protected PageLayoutNode(ConfigTreeNode parent, Layout layout) {
        super(parent, layout);
    }

    /** A node for the layout under the parent; the caller adds it to the tree. */
    public static PageLayoutNode create(ConfigTreeNode parent, Layout layout) {
        return new PageLayoutNode(parent, layout);
    }

    /** Whether the user may rename or delete the layout. */
    public boolean isModifiable() {
        Layout layout = getLayout();
        if (layout == null || layout == Layout.DEFAULT || layout == Layout.STANDARD) {
            return false;
        }
        LayoutKeys key = layout.getKey();
        return key == null || key.defaultLayout() != layout;
    }
}
