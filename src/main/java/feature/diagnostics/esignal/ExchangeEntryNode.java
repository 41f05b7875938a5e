package feature.diagnostics.esignal;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticLeafNode;

/**
 * Leaf for one exchange setting, shown by the label its group built.
 */
class ExchangeEntryNode extends DiagnosticLeafNode {
    /** The group that built the label; the node hangs under {@code parent}. */
    ExchangeEntryNode(TreeNode group, TreeNode parent, String label) {
        super(parent, label);
    }
}
