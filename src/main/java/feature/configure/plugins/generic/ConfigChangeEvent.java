package feature.configure.plugins.generic;

import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeNode;

/**
 * A change in the children of a settings node: 1001 a child was added, 1002 one was removed, 1003
 * the node was cleared. The index is the child's position in the parent.
 */
public class ConfigChangeEvent extends ChangeEvent {

    public static final int CHILD_ADDED = 1001;
    public static final int CHILD_REMOVED = 1002;
    public static final int CLEARED = 1003;

    private final TreeNode child;
    private final int type;
    private final int index;

    public ConfigChangeEvent(ConfigTreeNode parent, TreeNode child, int type, int index) {
        super(parent);
        this.child = child;
        this.type = type;
        this.index = index;
    }

    /** The node whose children changed. */
    public TreeNode getParentNode() {
        return (TreeNode) getSource();
    }

    public TreeNode getChild() {
        return child;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }
}
