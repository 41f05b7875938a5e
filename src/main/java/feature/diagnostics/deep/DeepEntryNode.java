package feature.diagnostics.deep;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticLeafNode;

/**
 * Leaf for one deep data subscription, shown by the label its group built.
 */
class DeepEntryNode extends DiagnosticLeafNode {
    /** The group that built the label; the node hangs under {@code parent}. */
    DeepEntryNode(TreeNode group, TreeNode parent, String label) {
        super(parent, label);
    }
}
