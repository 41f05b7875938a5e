/*
 * Passes each ledger result, null included, unchanged to the listener that
 * AccountModelRequest.fetch received.
 */
package portfolio.model;

import jalrotor.models.Callback;

import jfix.LedgerData;

class AccountModelForwarder implements Callback<LedgerData> {
    final AccountModelRequest parent;
    final Callback              callback;

    AccountModelForwarder(AccountModelRequest parent, Callback callback) {
        this.parent    = parent;
        this.callback  = callback;
    }

    @Override
    public void execute(LedgerData snapshot) {
        callback.execute(snapshot);
    }
}
