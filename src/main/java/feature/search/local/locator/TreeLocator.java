package feature.search.local.locator;

import java.awt.Component;

import javax.swing.tree.TreeNode;

import feature.search.ExcludeItem;
import feature.search.SearchTarget;

/**
 * A recorded node of a tree, e.g. a page of the configuration tree: a search hit on it selects
 * the node.
 */
public class TreeLocator extends ExcludeItem implements SearchTarget {
    private final TreeNode node;

    public TreeLocator(String name, ExcludeItem parent, Component tree, TreeNode node) {
        super(name, parent, tree, null);
        this.node = node;
    }

    public TreeNode getNode() {
        return node;
    }
}
