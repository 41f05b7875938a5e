/*
 * Applies one resolved contract on the model context's schedule: it registers the contract with
 * the context, stores it among the builder's quotes under its own conid, and removes the requested
 * id from the shared pending set.
 */
package portfolio.model;

import jclient.Contract2;

class QuoteUpdateTask implements Runnable {
    final Contract2 quote;
    final ExchangeCurrencyCallback callback;

    QuoteUpdateTask(ExchangeCurrencyCallback callBack, Contract2 quote) {
        this.callback = callBack;
        this.quote = quote;
    }

    @Override
    public void run() {
        AccountSnapshotBuilder.getContext(this.callback.owner).registerInstrument(this.quote);
        String[] sentinelArr = ModelInstance.getSentinel();
        AccountSnapshotBuilder.getExchangeQuotes(this.callback.owner).put(this.quote.getConid(), this.quote);
        this.callback.pendingSet.remove(this.callback.exchangeId);
        // Only the task that empties the pending set starts the delivery and mark price requests,
        // so pricing runs once after every id is settled; without a sentinel it starts at once.
        if (sentinelArr != null) {
            if (!this.callback.pendingSet.isEmpty()) {
                return;
            }

            AccountSnapshotBuilder.logInfoMessage("Querying DLV and mark price: " + this.callback.pendingSet);
        }

        AccountSnapshotBuilder.runQueryDlv(this.callback.owner);
    }
}
