package jalrotor.fundsonhold;

import feature.activitymonitor.ui.ActivityRow;

import jalrotor.AccountNames;
import jalrotor.def.AccountSpec;

import jclient.OrderRow;

import jtable.row.BaseRowTable;

/**
 * The row of a portfolio page that shows the funds an account holds on hold, in the base currency.
 * It sits with the page's cash rows.
 */
public class FundsOnHoldRow extends OrderRow implements ActivityRow {
    private final double amount;
    private final AccountSpec spec;

    public FundsOnHoldRow(BaseRowTable page, double amount, AccountSpec spec) {
        this.amount = amount;
        this.spec = spec;
        setRowTable(page);
        setAccountSpec(spec);
    }

    /** The amount on hold. */
    public double getAmount() {
        return amount;
    }

    public AccountSpec getSpec() {
        return spec;
    }

    /** The amount as the row shows it. */
    public String getDisplayValue() {
        return AccountNames.formatAmount(amount);
    }

    /** The row is named by the account it belongs to. */
    @Override
    public String getActivityName() {
        return spec == null ? "" : spec.getAccountId();
    }
}
