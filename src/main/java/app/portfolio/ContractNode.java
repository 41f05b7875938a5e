package app.portfolio;

import com.ib.jolt.ref.contract.ContractID;

import jclient.Contract2;

import sollerex.PortfolioHierarchyTreeNode;

/**
 * A portfolio hierarchy node that carries the contract it stands for, so the contract can be read
 * from the tree without a lookup in the contract caches.
 */
public class ContractNode extends PortfolioHierarchyTreeNode {

    private final Contract2 contract;

    public ContractNode(PortfolioHierarchyTreeNode parent, Contract2 contract) {
        super(parent, new ContractID(contract.getConid()));
        this.contract = contract;
    }

    /** The contract of this node. */
    public Contract2 getContract() {
        return contract;
    }
}
