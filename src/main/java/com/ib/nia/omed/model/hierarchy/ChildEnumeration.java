/*
 * Yields the given ExpiryNode itself first, as a TreeNode, and then each child from an iterator
 * taken over its children when the enumeration is built.
 */
package com.ib.nia.omed.model.hierarchy;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.tree.TreeNode;

class ChildEnumeration implements Enumeration {
    final ExpiryNode node;
    private Iterator<HierarchyNode> childIterator;
    /**
     * True until nextElement has returned the node itself, so hasMoreElements reports at least one
     * element even when the node has no children.
     */
    private boolean firstPending;


    ChildEnumeration(ExpiryNode node) {
        super();
        this.node = node;
        this.childIterator = ExpiryNode.childrenOf(node).iterator();
        this.firstPending = true;
    }


    @Override
    public boolean hasMoreElements() {
        return firstPending || childIterator.hasNext();
    }


    @Override
    public TreeNode nextElement() {
        // The first element comes from the node itself, then its children follow
        if (firstPending) {
            firstPending = false;
            return ExpiryNode.asTreeNode(node);
        }
        return childIterator.next();
    }
}
