/*
 * Turns a loaded ideal snapshot into a model snapshot for the stored currency and hands it to the
 * wrapped callback.
 */
package portfolio.model;

import jalrotor.models.Callback;

class AccountModelCallback implements Callback<IdealSnapshot> {
    final ModelInstance    context;
    final Callback<ModelSnapshot> callback;
    final String           currency;

    AccountModelCallback(ModelInstance context, Callback<ModelSnapshot> callback, String currency) {
        this.context    = context;
        this.callback   = callback;
        this.currency   = currency;
    }

    @Override
    public void execute(IdealSnapshot snapshot) {
        // A missing snapshot is reported as null, so the caller is still answered.
        if(snapshot == null) {
            callback.execute(null);
            return;
        }

        PricingLoader     model  = snapshot.getModelData();
        CurrencyRates     pairs  = IdealSnapshot.currenciesOf(snapshot);

        // This passes true and the snapshot's account data, where ModelDataCallback passes false
        // and null.
        ModelInstance.buildSnapshotFor (context, currency, true, model, pairs, IdealSnapshot.accountDataOf(snapshot), callback);
    }
}
