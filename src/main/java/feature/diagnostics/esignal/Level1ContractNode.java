package feature.diagnostics.esignal;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode;

import jclient.Contract2;

/**
 * Leaf for one level-1 contract of a symbol group: its symbol, local symbol and exchange.
 */
class Level1ContractNode extends DiagnosticNode {
    private final Contract2 contract;

    /** The group that listed the contract; the node hangs under {@code parent}. */
    Level1ContractNode(TreeNode group, TreeNode parent, Contract2 contract) {
        super(parent);
        this.contract = contract;
    }

    @Override
    public String toString() {
        return contract.getSymbol() + " " + contract.getLocalSymbol() + "@" + contract.getExchange();
    }
}
