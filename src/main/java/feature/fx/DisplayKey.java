package feature.fx;

import javax.swing.tree.TreeNode;

/**
 * Names the place in the price display tree where new nodes hang: the node built with a key gets
 * the key's parent node as its parent.
 */
public interface DisplayKey {

    /** The tree node that nodes built with this key hang below; null for the top of the tree. */
    TreeNode getParentNode();
}
