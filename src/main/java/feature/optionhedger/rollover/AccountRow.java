package feature.optionhedger.rollover;

import feature.selector.TristateCheckBox$State;

import jalrotor.def.AccountSpec;

import jtable.basic.CellContext;

/**
 * One account's share of a rollover row: the account, whether it takes part in the roll, and the
 * table cells that show it.
 */
class AccountRow {

    private final AccountSpec account;
    private TristateCheckBox$State checkState = TristateCheckBox$State.SELECTED;
    private CellContext feedTarget;

    AccountRow(AccountSpec account) {
        this.account = account;
    }

    AccountSpec getAccount() {
        return account;
    }

    TristateCheckBox$State getCheckState() {
        return checkState;
    }

    /** Takes the state its parent row pushes down. */
    void setCheckState(TristateCheckBox$State state) {
        checkState = state;
    }

    /** Takes back the state the same account had in the row this one replaces. */
    void restoreCheckState(TristateCheckBox$State state) {
        setCheckState(state);
    }

    /** The cells that show the row, told when its values change; null while the row is not shown. */
    static CellContext getFeedTarget(AccountRow row) {
        return row.feedTarget;
    }

    void setFeedTarget(CellContext context) {
        feedTarget = context;
    }
}
