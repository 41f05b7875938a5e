/*
 * Handles a failed contract resolution on the model context's schedule: it logs the failure, asks
 * the builder's data source whether the unresolved id can be handled, and then either fails the
 * whole build or counts the id as finished.
 */
package portfolio.model;

class ExchangeCurrencyErrorTask implements Runnable {
    /**
     * Holds the error message that onError passed in.
     */
    final String currencyId;
    final ExchangeCurrencyCallback callback;

    ExchangeCurrencyErrorTask(ExchangeCurrencyCallback callBack, String currencyId) {
        this.callback = callBack;
        this.currencyId = currencyId;
    }

    @Override
    public void run() {
        String[] sentinel = ModelInstance.getSentinel();
        AccountSnapshotBuilder.getLogger()
                .error("ERROR: Could not reslove ec {} for target {}", this.callback.exchangeId,
                        AccountSnapshotBuilder.getAccountSpec(this.callback.owner));
        boolean handled = AccountSnapshotBuilder.getDataSource(this.callback.owner)
                .handleUnresolved(this.callback.exchangeId, this.currencyId);
        // An unhandled id ends the build by passing null to the models callback. A handled id
        // leaves the pending set, and pricing starts only when it was the last id pending.
        if (sentinel != null) {
            if (!handled) {
                AccountSnapshotBuilder.getModels(this.callback.owner).execute((AccountSnapshot2) null);
                return;
            }

            this.callback.pendingSet.remove(this.callback.exchangeId);
            handled = this.callback.pendingSet.isEmpty();
        }

        if (!handled) {
            return;
        }

        AccountSnapshotBuilder.logInfoMessage("Querying DLV and mark price: " + this.callback.pendingSet);
        AccountSnapshotBuilder.runQueryDlv(this.callback.owner);
    }
}
