package app.portfolio;

import com.ib.jolt.ref.contract.ContractID;

import jclient.Contract2;

import sollerex.PortfolioHierarchyTreeNode;

/**
 * A portfolio hierarchy node that carries the contract it stands for, so the contract can be read
 * from the tree without a lookup in the contract caches.
 */
public class ContractNode extends PortfolioHierarchyTreeNode {

    private volatile Contract2 contract;

    public ContractNode(PortfolioHierarchyTreeNode parent, Contract2 contract) {
        super(parent, new ContractID(contract.getConid()));
        this.contract = contract;
    }

    /** The contract of this node. */
    public Contract2 getContract() {
        return contract;
    }

    /** Replaces the contract, for instance when fresher contract details arrive; the conid stays. */
    public void setContract(Contract2 contract) {
        if (contract != null && contract.getConid() == getConid().getConid()) {
            this.contract = contract;
        }
    }
}
