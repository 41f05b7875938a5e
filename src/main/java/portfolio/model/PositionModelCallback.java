/*
 * Finishes the positions path. A null ideal snapshot is reported as null; otherwise its pricing
 * data, currency rates and account data are built into a model snapshot with the parent's context,
 * currency and callback.
 */
package portfolio.model;

import jalrotor.models.Callback;

class PositionModelCallback implements Callback<IdealSnapshot> {
    final PositionsCallback parent;

    PositionModelCallback(PositionsCallback parent) {
        this.parent = parent;
    }

    @Override
    public void execute(IdealSnapshot snapshot) {
        if(snapshot == null) {
            parent.callback.execute(null);
            return;
        }


        PricingLoader     model  = snapshot.getModelData();
        CurrencyRates     pairs  = IdealSnapshot.currenciesOf(snapshot);

        ModelInstance.buildSnapshotFor (parent.context, parent.currency, true, model, pairs, IdealSnapshot.accountDataOf(snapshot), parent.callback);
    }
}
