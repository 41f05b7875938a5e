package jalrotor;

import jclient.Contract2;

/**
 * The account data of one contract a window shows: the portfolio sections of the window follow
 * the positions in that contract, and are told when the window moves to another contract.
 */
public class ContractSpec extends AccountSession {

    private volatile Contract2 contract = Contract2.EMPTY;

    public Contract2 getContract() {
        return contract;
    }

    /** Follows the contract from now on; the listeners are told when it is another one. */
    public void setContract(Contract2 contract) {
        Contract2 next = contract != null ? contract : Contract2.EMPTY;
        if (!next.equals(this.contract)) {
            this.contract = next;
            fireChanged();
        }
    }
}
