/*
 * Static helpers for Swing trees built from TreeNode: reporting a node change to a model, building
 * the TreePath from a root down to a node, collecting the paths of nodes that hold leaf children,
 * and testing ancestry. The path helpers follow getParent links upward and insert at the front of
 * a list, so each path comes out root first.
 */
package feature.ui;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jutils.StringUtils;

public class TreeNodeUtils {

    /** Tells the model the node changed, so the tree shows it anew; the same as fireNodeChanged. */
    public static void refreshNode(TreeModelSource treeModelSource, DefaultMutableTreeNode node) {
        fireNodeChanged(treeModelSource, node);
    }

    /**
     * For a node without a parent, the event reports the node itself at index 0. Otherwise the
     * event carries the parent's path, the node's index in the parent, and the node.
     */
    public static void fireNodeChanged(TreeModelSource treeModelSource, DefaultMutableTreeNode node) {
        StringUtils[] flags = DividerComponent.getFlags();
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        if (flags != null) {
            if (parent == null) {
                treeModelSource.treeNodesChanged(node, node.getPath(), new int[]{0}, new Object[]{node});
                return;
            }
            // parent.getIndex gives the node's position among its siblings; for example, a
            // parent's third child gets index 2.
            treeModelSource.treeNodesChanged(node, parent.getPath(), new int[]{parent.getIndex(node)}, new Object[]{node});
        }
        if (flags != null) {
            return;
        }
        treeModelSource.treeNodesChanged(node, node.getPath(), new int[]{0}, new Object[]{node});
    }

    /**
     * Walks up from the node until it meets root, compared with StringUtils.isSameNode, adding
     * each node to the front, and then puts root first. For a tree R>A>B, buildPath(R, B) gives
     * [R, A, B]. If root is never met, the walk ends at the top node and root is still placed
     * before it; a null node gives [root].
     */
    public static TreePath buildPath(TreeNode root, TreeNode node) {
        ArrayList<Object> path = new ArrayList<>();
        StringUtils[] flags = DividerComponent.getFlags();
        TreeNode current = node;
        TreeNode tail;
        while (true) {
            if (current != null) {
                tail = current;
                if (flags == null) {
                    break;
                }
                if (!StringUtils.isSameNode(tail, root)) {
                    path.add(0, current);
                    current = current.getParent();
                    continue;
                }
            }
            tail = root;
            break;
        }
        if (tail != null) {
            path.add(0, root);
        }
        return new TreePath(path.toArray());
    }

    // Recurses into children that have children; each leaf child adds the path of its parent.
    public static void collectLeafPaths(TreeNode treeNode, List<TreePath> list) {
        StringUtils[] flags = DividerComponent.getFlags();
        Enumeration<? extends TreeNode> children = treeNode.children();
        while (children.hasMoreElements()) {
            TreeNode child = children.nextElement();
            if (flags == null || child.getChildCount() > 0) {
                collectLeafPaths(child, list);
                if (flags != null) {
                    continue;
                }
            }
            // Builds the path of treeNode itself, root first, so a parent with three leaf children
            // adds that same path three times.
            ArrayList<Object> path = new ArrayList<>();
            TreeNode current = treeNode;
            while (current != null) {
                path.add(0, current);
                current = current.getParent();
                if (flags == null) {
                    return;
                }
            }
            list.add(new TreePath(path.toArray()));
        }
    }

    /**
     * With flags set, returns false if either argument is null and true when both are the same
     * node; otherwise it follows node's parents until ancestor appears. For a tree R>A>B,
     * isDescendant(R, B) checks A, then R, and returns true. isDescendant(B, R) runs out of
     * parents and returns false.
     */
    public static boolean isDescendant(TreeNode ancestor, TreeNode node) {
        StringUtils[] flags = DividerComponent.getFlags();
        TreeNode check = ancestor;
        if (flags != null) {
            if (check == null) {
                return false;
            }
            check = node;
        }
        if (check == null) {
            return false;
        }
        boolean found = false;
        TreeNode current = ancestor;
        if (flags != null) {
            if (current == node) {
                return true;
            }
            current = node.getParent();
        }
        while (current != null) {
            TreeNode next = ancestor;
            if (flags != null) {
                if (next == current) {
                    found = true;
                    break;
                }
                next = current.getParent();
            }
            current = next;
            if (flags == null) {
                break;
            }
        }
        return found;
    }
}
