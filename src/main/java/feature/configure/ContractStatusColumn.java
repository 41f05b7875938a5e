package feature.configure;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree model of the settings tree. It observes the tree nodes and is told of inserted, removed
 * and restructured nodes.
 */
public class ContractStatusColumn extends DefaultTreeModel implements ConfigObserver {

    public ContractStatusColumn(TreeNode root) {
        super(root);
    }
}
