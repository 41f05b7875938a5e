/*
 * Leaf that shows, unchanged, the text passed to its constructor as its tree label.
 */
package feature.diagnostics;

import javax.swing.tree.TreeNode;

/**
 * Leaf labelled with a fixed text.
 */
public class DiagnosticLeafNode extends DiagnosticNode {
    private final String label;

    public DiagnosticLeafNode(TreeNode parent, String label) {
        super(parent);
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
