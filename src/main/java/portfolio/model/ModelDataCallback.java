/*
 * Converts a loaded account snapshot into a model snapshot for the given currency. Null is passed
 * on as null, a NOT_INVESTED account yields an empty snapshot, and any other state goes through
 * ModelInstance.buildSnapshotFor.
 */
package portfolio.model;

import java.util.Collections;

import jalrotor.models.Callback;

class ModelDataCallback implements Callback<AccountSnapshot> {

    final ModelInstance    context;
    final Callback<ModelSnapshot> callback;
    final String           currency;

    ModelDataCallback(ModelInstance context, Callback<ModelSnapshot> callback, String currency) {
        this.context    = context;
        this.callback   = callback;
        this.currency   = currency;
    }

    @Override
    public void execute(AccountSnapshot data) {
        if(data == null) {
            callback.execute(null);
            return;
        }else if(AccountSnapshot.stateOf(data) == GlobalIdealModelDataInstance$GlobalModelDataState.NOT_INVESTED) {

        	// An uninvested account gets a snapshot with the currency, false, two empty lists and
        	// two nulls instead of priced data.
        	ModelSnapshot snapshot = new ModelSnapshot (
        			currency, false, Collections.emptyList (),
        			Collections.emptyList (), null, null);

        	callback.execute (snapshot);

        	return;
        }

        PricingLoader     model  = AccountSnapshot.modelDataOf(data);
        CurrencyRates     pairs  = AccountSnapshot.currenciesOf(data);

        ModelInstance.buildSnapshotFor (context, currency, false, model, pairs, null, callback);
    }
}
