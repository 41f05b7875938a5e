package feature.configure.plugins.custom.section;

import javax.swing.JTree;

import jclient.ApplicationMode;

import feature.configure.plugins.generic.ConfigTreeNode;
import trader.common.ContextKey;
import trader.common.Icons;

/**
 * A named folder in the layouts section that groups layout nodes, for example the layouts of one
 * desktop.
 */
public class FolderNode extends ConfigTreeNode {

    private final String folderName;

    public FolderNode(ConfigTreeNode parent, String folderName) {
        super(parent, folderName, ApplicationMode.FINANCIAL_DATA);
        this.folderName = folderName;
    }

    /** Puts a layout node into this folder. */
    public void addLayoutNode(LayoutNode node) {
        addChild(node);
    }

    /** The layout node of this folder with the given layout name, or null when there is none. */
    public LayoutNode findLayoutNode(String layoutName) {
        for (int i = 0; i < getChildCount(); i++) {
            Object child = getChildAt(i);
            if (child instanceof LayoutNode && ((LayoutNode) child).getLayoutName().equals(layoutName)) {
                return (LayoutNode) child;
            }
        }
        return null;
    }

    @Override
    public String tagName() {
        return folderName;
    }

    @Override
    public String getName() {
        return folderName;
    }

    @Override
    public ContextKey icon(JTree tree, boolean selected) {
        return Icons.ACTIVITY_MONITOR_LAYOUTS;
    }
}
