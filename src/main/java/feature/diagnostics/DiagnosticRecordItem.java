package feature.diagnostics;

import javax.swing.tree.TreeNode;

import jclient.record.RecordHandle;

/**
 * Leaf for one listener of a market record, shown with its index in the record.
 */
public class DiagnosticRecordItem extends DiagnosticNode {
    private final RecordHandle record;
    private final int index;

    public DiagnosticRecordItem(TreeNode parent, RecordHandle record, int index) {
        super(parent);
        this.record = record;
        this.index = index;
    }

    @Override
    public String toString() {
        return "[" + index + "] " + record;
    }
}
