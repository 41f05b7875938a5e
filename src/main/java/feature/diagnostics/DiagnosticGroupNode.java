package feature.diagnostics;

import javax.swing.tree.TreeNode;

import jclient.Contract2;

/**
 * Branch for one contract; labelled with the contract's id and description.
 */
public class DiagnosticGroupNode<T extends TreeNode> extends DiagnosticNode2<T> {
    protected final Contract2 contract;

    public DiagnosticGroupNode(TreeNode parent, Contract2 contract) {
        super(parent);
        this.contract = contract;
    }

    /** Appends one item under the contract. */
    public void addItem(T item) {
        addChild(item);
    }

    @Override
    public String toString() {
        return contract.getConid() + " " + contract.getDescription();
    }
}
