package portfolio.model;

import jalrotor.def.AccountSpec;

import jclient.CashDataListener;

import jfix.CashData;

/**
 * Hands the account values (cash by currency) of a lightweight load to its loader.
 */
class CashValuesListener implements CashDataListener {
    final LightWeightNlvLoader owner;

    CashValuesListener(LightWeightNlvLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onCashData(int requestId, AccountSpec account, CashData data) {
        LightWeightNlvLoader.forwardAccountValues(owner, account, data);
    }
}
