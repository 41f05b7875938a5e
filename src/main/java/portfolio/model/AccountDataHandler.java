/*
 * Receives currency rates for one account snapshot, stores them on it, logs their arrival under
 * the model's name, and hands the snapshot with the waiting callback to
 * ModelInstance.onAccountSnapshotReady.
 */
package portfolio.model;

import jalrotor.models.Callback;

class AccountDataHandler
implements Callback<CurrencyRates> {
    final AccountSnapshot model;
    final Callback callback;
    final ModelInstance owner;

    AccountDataHandler(ModelInstance modelInstance, AccountSnapshot accountSnapshot, Callback callback) {
        this.owner = modelInstance;
        this.model = accountSnapshot;
        this.callback = callback;
    }

    @Override
    public void execute(CurrencyRates currencyRates) {
        AccountSnapshot.assignCurrencies(this.model, currencyRates);
        ModelInstance.logFormatted("%s FX received", AccountSnapshot.modelDataOf(this.model).getName());
        // Runs only after assignCurrencies, so onAccountSnapshotReady gets a snapshot that already
        // holds its rates.
        ModelInstance.onAccountSnapshotReady(this.owner, this.model, this.callback);
    }
}
