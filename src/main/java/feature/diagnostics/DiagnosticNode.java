/*
 * Base leaf for the diagnostics trees: it keeps only a parent link and answers every child query
 * as a childless leaf.
 */
package feature.diagnostics;

import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * Leaf of a diagnostics tree. Its label is toString(), which subclasses override.
 */
public class DiagnosticNode implements TreeNode {
    protected final TreeNode parent;

    public DiagnosticNode(TreeNode parent) {
        this.parent = parent;
    }

    @Override
    public TreeNode getChildAt(int childIndex) {
        // Any index is out of range here, because getChildCount returns 0.
        throw new IndexOutOfBoundsException("leaf node has no child " + childIndex);
    }

    @Override
    public int getChildCount() {
        return 0;
    }

    @Override
    public TreeNode getParent() {
        return parent;
    }

    @Override
    public int getIndex(TreeNode node) {
        // Returns -1 for any node, since nothing is a child of a leaf.
        return -1;
    }

    @Override
    public boolean getAllowsChildren() {
        return false;
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public Enumeration<? extends TreeNode> children() {
        return Collections.emptyEnumeration();
    }
}
