package veldaren.tree;

import java.util.List;

/**
 * A row of a tree table: it may head child rows, shown below it while it is expanded.
 */
public interface TreeNode {

    /** The child rows, in order; null for a leaf. */
    List<? extends TreeNode> getChildren();
}
