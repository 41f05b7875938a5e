package feature.fx;

import javax.swing.tree.TreeNode;

/**
 * The key for the children of one node of the price display tree: they hang below that node.
 */
final class NodeDisplayKey implements DisplayKey {

    private final FxKey node;

    NodeDisplayKey(FxKey node) {
        this.node = node;
    }

    @Override
    public TreeNode getParentNode() {
        return node;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NodeDisplayKey && ((NodeDisplayKey) o).node == node;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(node);
    }

    @Override
    public String toString() {
        return "NodeDisplayKey[" + node + "]";
    }
}
