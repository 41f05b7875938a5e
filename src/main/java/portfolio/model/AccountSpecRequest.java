/*
 * Fetches cash data for an account spec under the Cache contract by calling the shared gateway's
 * cash service, with AccountSpecCallback relaying the result to the listener.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import jfix.CashData;

import jutils.Cache;

class AccountSpecRequest implements Cache<AccountSpec, CashData> {
    final ModelInstance context;

    AccountSpecRequest(ModelInstance context) {
        this.context = context;
    }

    @Override
    public void fetch(AccountSpec spec, Callback<CashData> listener) {
        ModelInstance.getSharedGateway()
                     .getAccountService ()
                     .getCashService ()
                     .requestCash (spec, new AccountSpecCallback(this, listener));
    }
}
