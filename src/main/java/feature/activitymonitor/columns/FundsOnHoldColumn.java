package feature.activitymonitor.columns;

import jalrotor.AccountUpdate;
import jalrotor.fundsonhold.FundsOnHoldUtil;

import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.TickerColumn;

import trader.cm.BalanceKind;

/**
 * The funds the account has on hold (its DepositOnCreditHold value), one of the account metrics
 * the account values group shows.
 */
public class FundsOnHoldColumn extends TickerColumn {

    /** Column id of the funds on hold in the account columns. */
    public static final int COLUMN_ID = 2206;

    /** The account value the column shows. */
    private static final String FUNDS_ON_HOLD_KEY = "DepositOnCreditHold";

    public FundsOnHoldColumn() {
        super(COLUMN_ID, ColumnType.PORTFOLIO);
    }

    /** The amount on hold the session's balances report; empty until the server reported one. */
    @Override
    public Object extractValue(OrderRow row) {
        BalanceKind balances = getContext().accountData().balances();
        AccountUpdate update = balances == null ? null : balances.values().find(FUNDS_ON_HOLD_KEY);
        return update == null ? "" : FundsOnHoldUtil.convert(update.getValue());
    }
}
