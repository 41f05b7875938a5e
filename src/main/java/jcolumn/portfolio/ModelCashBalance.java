package jcolumn.portfolio;

import jalrotor.AccountBalance;
import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.ModelGroupRow;
import jclient.OrderRow;

/**
 * The cash amounts of a model row, read from the balance the server keeps for the model's
 * account spec.
 */
public enum ModelCashBalance {
    /** Cash of the model that can still be invested: its settled cash. */
    INVESTABLE {
        @Override
        protected double valueOf(AccountBalance balance) {
            return balance.getSettledCash();
        }
    },
    /** Cash that can be taken out of the model: its cash balance, when positive. */
    WITHDRAWABLE {
        @Override
        protected double valueOf(AccountBalance balance) {
            return Math.max(0, balance.getCashBalance());
        }
    };

    protected abstract double valueOf(AccountBalance balance);

    /**
     * The amount for the row's model. Rows that are no model rows, or models without a balance
     * yet, give Double.MAX_VALUE, the value for "unknown".
     */
    public double getValue(OrderRow row) {
        if (!(row instanceof ModelGroupRow)) {
            return Double.MAX_VALUE;
        }
        AccountSpec spec = ((ModelGroupRow) row).getModelSpec();
        ClientContext client = ClientContext.getInstance();
        if (spec == null || client == null || client.getBalanceService() == null) {
            return Double.MAX_VALUE;
        }
        AccountBalance balance = client.getBalanceService().getBalance(spec.getKey());
        return balance == null ? Double.MAX_VALUE : valueOf(balance);
    }
}
