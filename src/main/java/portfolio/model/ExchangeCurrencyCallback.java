/*
 * Receives the result of resolving one exchange contract id for an AccountSnapshotBuilder without
 * doing the work on the calling thread. A quote or an error is wrapped in a QuoteUpdateTask or
 * ExchangeCurrencyErrorTask and scheduled on the builder's ModelInstance context. The pending set
 * is shared with the builder and with the other callbacks of the same query.
 */
package portfolio.model;

import java.util.Set;

import jclient.Contract2;

import trader.common.data.DataCallback;

class ExchangeCurrencyCallback implements DataCallback {
    final Set pendingSet;
    final Integer exchangeId;
    final AccountSnapshotBuilder owner;

    ExchangeCurrencyCallback(AccountSnapshotBuilder owner, Set pendingSet, Integer exchangeId) {
        this.owner = owner;
        this.pendingSet = pendingSet;
        this.exchangeId = exchangeId;
    }

    @Override
    public void onQuote(Contract2 quote) {
        AccountSnapshotBuilder.getContext(this.owner).schedule(new QuoteUpdateTask(this, quote));
    }

    @Override
    public void onError(String errorMsg) {
        AccountSnapshotBuilder.getContext(this.owner).schedule(new ExchangeCurrencyErrorTask(this, errorMsg));
    }
}
