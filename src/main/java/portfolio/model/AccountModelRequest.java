/*
 * Fetches an account's ledger under the Cache contract by building a ModelAccountRequest2 and
 * sending it to the ledger service, whose answer AccountModelForwarder relays to the listener.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import jfix.LedgerData;

import jutils.Cache;

class AccountModelRequest implements Cache<AccountSpec, LedgerData> {
    final ModelInstance context;

    AccountModelRequest(ModelInstance context) {
        this.context = context;
    }

    @Override
    public void fetch(AccountSpec accountSpec, Callback<LedgerData> listener) {
        ModelAccountRequest2 request = new ModelAccountRequest2 (context, accountSpec, false);

        // The ledger service is reached through the static shared gateway rather than through the
        // stored context.
        ModelInstance.getSharedGateway()
                     .getAccountService ()
                     .getLedgerService ()
                     .requestLedger (request, new AccountModelForwarder(this, listener));
    }
}
