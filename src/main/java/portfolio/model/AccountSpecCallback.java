/*
 * Receives cash data from the cash service and passes only the CashData to the listener; the id
 * and spec arguments are dropped.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import jclient.CashDataListener;

import jfix.CashData;

class AccountSpecCallback implements CashDataListener {
    final AccountSpecRequest parent;
    final Callback           callback;

    AccountSpecCallback(AccountSpecRequest parent, Callback callback) {
        this.parent   = parent;
        this.callback = callback;
    }

    @Override
    public void onCashData(int id, AccountSpec spec, CashData data) {
        callback.execute(data);
    }
}
