/*
 * Adapts a tree of TreeNodeItem objects to Swing's TreeModel, optionally hiding children whose
 * isSelected() is true. The constructor picks the mode by walking the root's direct children. If
 * any child's selector fails the client context's NodeSelector, it turns hiding on, expands that
 * child's subtree and marks the root selected. With filterEnabled true, queries pass straight to
 * the nodes and getLevel() serves as the child count. Otherwise getChild, getChildCount and
 * getIndexOfChild all skip selected children, so the three agree on positions.
 */
package veldaren.table;

import java.util.Iterator;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import jclient.ClientContext;

/**
 * Tree data model that can restrict visible nodes using a
 * {@link feature.selector.NodeSelector}.
 */
public class FilteredTreeModel implements TreeModel {
    private TreeNodeItem root;
    /**
     * True means no child is hidden. Set by the constructor and enableFilter, and cleared by
     * applyVisibility when a selector fails to match.
     */
    private boolean filterEnabled;
    private double scale = 1.0;

    /**
     * Returns whether all children are shown, including selected ones.
     *
     * @return {@code true} when no children are hidden
     */
    public boolean isFiltered() {
        return filterEnabled;
    }

    /**
     * Makes the model show all children again.
     */
    public void enableFilter() {
        // Fires no event to listeners.
        filterEnabled = true;
    }

    /**
     * Stores a scale value.
     *
     * @param scale scale factor
     */
    public void setScale(double scale) {
        this.scale = scale;
    }

    double getScale() {
        return scale;
    }

    /**
     * Returns the selector from the current client context.
     *
     * @return current node selector
     */
    private feature.selector.NodeSelector getSelector() {
        return ClientContext.getInstance().nodeSelector();
    }

    FilteredTreeModel(TreeNodeItem root) {
        super();
        // Starts in pass-through mode. applyVisibility may switch it off, which is why the root's
        // selected flag is set only after the walk.
        filterEnabled = true;
        this.applyVisibility(root);
        this.root = root;
        this.root.setSelected(!filterEnabled);
    }

    /**
     * Only the root's direct children are checked. Each is collapsed first, and a child without a
     * selector stays collapsed and never turns on hiding.
     */
    private void applyVisibility(TreeNodeItem treeNode) {
        Iterator<? extends TreeNodeItem> iterator = treeNode.getChildren().iterator();
        while (iterator.hasNext()) {
            TreeNodeItem node = iterator.next();
            node.setExpanded(false);

            if (node.getSelector() != null) {
                if (!this.getSelector().matches(node.getSelector())) {
                    filterEnabled = false;
                    this.setSubtreeVisible(true, node);
                }
            }
        }

    }

    /**
     * Recursion stops at nodes whose getLevel() is 0, the same test isLeaf uses, though such a
     * node still receives the flag itself.
     */
    private void setSubtreeVisible(boolean value, TreeNodeItem nodes) {

        nodes.setExpanded(value);

        if (nodes.getLevel() > 0) {
            for (TreeNodeItem node : nodes.getChildren()) {
                this.setSubtreeVisible(value, node);
            }
        }
    }

    /**
     * Treats getLevel() - 1 as the last child's index: a root at level 3 gives child 2. No child
     * is removed here; listeners are only told, and only when value is true.
     */
    void setLastChildHidden(boolean value) {

        int index = this.root.getLevel() - 1;
        TreeNodeItem removedNode = this.root.getChild(index);
        this.root.setSelected(!filterEnabled);

        if (value) {
            this.fireTreeNodesRemoved(this.root, new Object[] {this.root},
                    new int[] {index}, new Object[] {removedNode});
        }
    }


    @Override
    public TreeNodeItem getChild(Object parent, int index) {

        TreeNodeItem node = (TreeNodeItem) parent;
        int counter = 0;
        TreeNodeItem result = null;

        // Pass-through mode uses the node's own indexing unchanged.
        if (this.filterEnabled) {
            return node.getChild(index);
        }

        // Selected children are hidden and do not take an index
        Iterator<? extends TreeNodeItem> iterator = node.getChildren().iterator();
        while (iterator.hasNext()) {

            TreeNodeItem next = iterator.next();

            if (next.isSelected()) {
                continue;
            }

            // counter advances only for visible children, so it is the index the tree sees. An
            // index past the last visible child leaves result null.
            if (counter == index) {
                result = next;
                break;
            }
            counter++;
        }

        return result;

    }


    @Override
    public int getChildCount(Object parent) {

        TreeNodeItem node = (TreeNodeItem) parent;
        int counter = 0;
        int nodeNumber = 0;

        if (this.filterEnabled) {

            return node.getLevel();
        }

        Iterator<? extends TreeNodeItem> iterator = node.getChildren().iterator();
        while (iterator.hasNext()) {

            boolean selected = iterator.next().isSelected();

            if (!selected) {
                nodeNumber = 1;
            } else {
                nodeNumber = 0;
            }

            counter = counter + nodeNumber;
        }

        return counter;
    }


    @Override
    public int getIndexOfChild(Object parent, Object child) {

        TreeNodeItem node = (TreeNodeItem) parent;
        int counter = 0;
        // nodeNumber starts at -1 and counts visible children, while counter counts all of them.
        // For children A, selected B and C, asking for C gives counter 2 and nodeNumber 1, and the
        // mode picks which one is returned.
        int nodeNumber = -1;

        Iterator<? extends TreeNodeItem> iterator = node.getChildren().iterator();
        while (iterator.hasNext()) {

            TreeNodeItem next = iterator.next();
            boolean selected = next.isSelected();

            if (!selected) {
                nodeNumber++;
            }

            // Matching uses equals, not identity; a child that is never found yields -1.
            if (next.equals(child)) {
                if (this.filterEnabled) {
                    return counter;
                }
                return nodeNumber;
            }

            counter++;
        }

        return -1;
    }


    @Override
    public TreeNodeItem getRoot() {
        return this.root;
    }


    @Override
    public boolean isLeaf(Object object) {

        TreeNodeItem node = (TreeNodeItem) object;
        // A node with getLevel() 0 is a leaf, matching the zero count that pass-through mode
        // reports for it.
        return (node.getLevel() == 0);
    }


    /**
     * Edits from the tree are ignored, so node values never change through this model.
     */
    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {}


    @Override
    public void addTreeModelListener(TreeModelListener l) {

        this.listeners.add(TreeModelListener.class, l);
    }


    @Override
    public void removeTreeModelListener(TreeModelListener l) {

        this.listeners.remove(TreeModelListener.class, l);
    }

    protected EventListenerList listeners = new EventListenerList();

    protected void fireTreeStructureChanged() {

        TreeModelEvent e = null;

        Object[] listeners = this.listeners.getListenerList();
        TreePath path = new TreePath(this.root);

        // The listener list holds class-and-listener pairs, so the loop steps by two from the end
        // and calls the last-added listener first. The event is built once, and only if a listener
        // exists.
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeModelListener.class) {
                if (e == null) {
                    e = new TreeModelEvent(this.root, path);
                }

                ((TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
            }
        }
    }

    protected void fireTreeNodesRemoved(TreeNodeItem source, Object[] path,
            int[] childIndices, Object[] children) {

        TreeModelEvent event = null;

        Object[] listeners = this.listeners.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TreeModelListener.class) {
                if (event == null) {
                    event = new TreeModelEvent(source, path, childIndices,
                            children);
                }

                ((TreeModelListener) listeners[i + 1])
                        .treeNodesRemoved(event);
            }
        }
    }
}
