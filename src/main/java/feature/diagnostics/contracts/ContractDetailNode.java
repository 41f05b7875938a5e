package feature.diagnostics.contracts;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode;

import jclient.Contract2;

/**
 * Leaf for one leg of a contract, shown by its conid and description.
 */
class ContractDetailNode extends DiagnosticNode {
    private final Contract2 leg;

    ContractDetailNode(TreeNode parent, Contract2 leg) {
        super(parent);
        this.leg = leg;
    }

    @Override
    public String toString() {
        return leg == null ? "???" : leg.getConid() + " " + leg.getDescription();
    }
}
