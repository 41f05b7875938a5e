/*
 * Builds a branch for a named service with one text leaf per list entry; the label shows the name
 * and the leaf count.
 */
package feature.diagnostics.esignal;

import java.util.List;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticLeafNode;
import feature.diagnostics.DiagnosticNode2;

/**
 * One service with a leaf per entry of its list.
 */
class ServiceNode extends DiagnosticNode2<DiagnosticLeafNode> {
    private final String name;

    ServiceNode(TreeNode parent, String name, List<?> entries) {
        super(parent);
        this.name = name;
        // A null list leaves the node childless, so its label ends in ": 0".
        if (entries != null) {
            for (Object entry : entries) {
                addChild(new DiagnosticLeafNode(this, String.valueOf(entry)));
            }
        }
    }

    @Override
    public String toString() {
        return name + ": " + getChildCount();
    }
}
