package feature.diagnostics.hmdssessions;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticLeafNode;
import feature.diagnostics.DiagnosticNode2;

/**
 * A labelled group of leaves under a cache entry, e.g. its waiting or served requests.
 */
class GroupNode extends DiagnosticNode2<DiagnosticLeafNode> {
    private final String label;

    GroupNode(TreeNode parent, String label) {
        super(parent);
        this.label = label;
    }

    @Override
    public String toString() {
        return label + ": " + getChildCount();
    }
}
