/*
 * Receives a MarketDataResult for one account snapshot, stores it on the snapshot as its
 * restrictions, logs the arrival, and passes the snapshot and waiting callback to
 * ModelInstance.onAccountSnapshotReady.
 */
package portfolio.model;

import jalrotor.models.Callback;

class AccountPricesHandler
implements Callback<MarketDataResult> {
    final AccountSnapshot model;
    final Callback callback;
    final ModelInstance owner;

    AccountPricesHandler(ModelInstance modelInstance, AccountSnapshot accountSnapshot, Callback callback) {
        this.owner = modelInstance;
        this.model = accountSnapshot;
        this.callback = callback;
    }

    @Override
    public void execute(MarketDataResult marketDataResult) {
        AccountSnapshot.assignRestricted(this.model, marketDataResult);
        ModelInstance.logFormatted("%s restriction received", AccountSnapshot.modelDataOf(this.model).getName());
        // Runs only after assignRestricted, so onAccountSnapshotReady sees the restrictions
        // already in place.
        ModelInstance.onAccountSnapshotReady(this.owner, this.model, this.callback);
    }
}
