package feature.configure.plugins.custom.panel;

import feature.configure.plugins.generic.ConfigTreeNode;

import jcolumn.Layout;

/**
 * Settings node of one scanner layout.
 */
public class ScannerLayoutNode extends LayoutNode {

    protected ScannerLayoutNode(ConfigTreeNode parent, Layout layout) {
        super(parent, layout);
    }

    /** A node for the layout under the parent; the caller adds it to the tree. */
    public static ScannerLayoutNode create(ConfigTreeNode parent, Layout layout) {
        return new ScannerLayoutNode(parent, layout);
    }
}
