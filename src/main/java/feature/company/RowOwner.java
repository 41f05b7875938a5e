package feature.company;

import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.OrderRow;

/**
 * Receives the contract details asked for one row and hands the row its contract on the event
 * thread.
 */
class RowOwner implements Consumer<Contract2> {

    final PendingRemovals pendingRemovals;
    private final OrderRow row;
    private final Contract2 contract;

    RowOwner(PendingRemovals pendingRemovals, OrderRow row, Contract2 contract) {
        this.pendingRemovals = pendingRemovals;
        this.row = row;
        this.contract = contract;
    }

    static OrderRow getRow(RowOwner owner) {
        return owner.row;
    }

    /** The contract the row asked for; Contract2.EMPTY when the answer should be used as is. */
    static Contract2 getContract(RowOwner owner) {
        return owner.contract;
    }

    /** Called with the contract the details service resolved. */
    @Override
    public void accept(Contract2 resolved) {
        SwingUtilities.invokeLater(new PendingRemovalTask(this, resolved));
    }
}
