/*
 * Vetoes both expansion and collapse for nodes that are already flagged expanded and whose
 * getLevel() is above 0. In FilteredTreeModel those are the subtrees setSubtreeVisible opened, so
 * they stay fixed.
 */
package veldaren.table;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Vetoes expanding or collapsing an expanded node that has children,
 * unless the owning tree allows it.
 */
class TreeExpandGuard implements TreeWillExpandListener {
    final RouteTree owner;

    TreeExpandGuard(RouteTree owner) {
        this.owner = owner;
    }

    @Override
    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
        checkVeto(event);
    }

    @Override
    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
        checkVeto(event);
    }

    private void checkVeto(TreeExpansionEvent event) throws ExpandVetoException {
        TreeNodeItem clickedNode = (TreeNodeItem) event.getPath().getLastPathComponent();

        // Any of the owner's three checks lets the change through before the node is inspected,
        // and a null last path component also passes.
        if (RouteTree.canExpandFirst(owner)
                || RouteTree.canExpandSecond(owner)
                || RouteTree.canExpandThird(owner)) {
            return;
        }

        if (clickedNode == null) {
            return;
        }
        // The test reads the node's own expanded flag rather than the tree's display state, and
        // nodes with getLevel() 0 are never vetoed.
        if (clickedNode.isExpanded() && clickedNode.getLevel() > 0) {
            throw new ExpandVetoException(event);
        }
    }
}
