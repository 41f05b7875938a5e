package jtable.tree;

/**
 * A table row that heads child rows in a tree table and can be expanded or collapsed.
 */
public interface TreeNode {

    /** True when the node's child rows are shown. */
    boolean isExpanded();
}
