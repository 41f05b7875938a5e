/*
 * Receives currency rates for an ideal-model snapshot, stores them on it, logs the arrival, and
 * passes the snapshot with its callback to ModelInstance.onIdealSnapshotReady.
 */
package portfolio.model;

import jalrotor.models.Callback;

class IdealCurrencyHandler
implements Callback<CurrencyRates> {
    final IdealSnapshot model;
    final Callback callback;
    final ModelInstance owner;

    IdealCurrencyHandler(ModelInstance modelInstance, IdealSnapshot idealSnapshot, Callback callback) {
        this.owner = modelInstance;
        this.model = idealSnapshot;
        this.callback = callback;
    }

    @Override
    public void execute(CurrencyRates currencyRates) {
        IdealSnapshot.assignCurrencies(this.model, currencyRates);
        ModelInstance.logFormatted("IdealModel %s FX received", IdealSnapshot.modelDataOf(this.model).getName());
        // Called only after the rates are assigned, so the ready step sees them.
        ModelInstance.onIdealSnapshotReady(this.owner, this.model, this.callback);
    }
}
