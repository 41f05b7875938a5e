package feature.diagnostics.hmdssessions;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticLeafNode;

/**
 * Leaf for one historical data session, shown by its name.
 */
class SessionNode extends DiagnosticLeafNode {
    SessionNode(TreeNode parent, String sessionName) {
        super(parent, "Session: " + sessionName);
    }
}
