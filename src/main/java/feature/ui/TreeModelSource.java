package feature.ui;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * A tree model that can be told its nodes changed, so it fires the events for them.
 */
public interface TreeModelSource extends TreeModel {

    /** The node's children were replaced. */
    void nodeStructureChanged(TreeNode node);

    /** The given children of the node at the path changed. */
    void treeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children);
}
