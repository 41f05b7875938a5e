package feature.activitymonitor.ui;

import jalrotor.def.AccountSpec;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.PositionEntry;

/**
 * The row of the activity monitor heading the rows of one position: the orders and trades of one
 * contract in an account, grouped by the trade date of the row's group.
 */
public class ClearingComboBox extends PositionEntry {
    private final Contract2 contract;

    public ClearingComboBox(BlotterComponent owner, Contract2 contract, AccountSpec account) {
        super(owner, contract, account);
        this.contract = contract;
    }

    /** The contract of the position. */
    public Contract2 getContract() {
        return contract;
    }

    @Override
    public String toString() {
        return "Position " + contract + (getRowGroup() == null ? "" : " " + getRowGroup());
    }
}
