/*
 * Starts the positions path: given an account snapshot, it asks ModelInstance for the matching
 * global ideal snapshot, and PositionModelCallback builds the model snapshot with this object's
 * context, currency and callback. Null input is reported as null.
 */
package portfolio.model;

import jalrotor.models.Callback;

class PositionsCallback implements Callback<AccountSnapshot2> {
    final ModelInstance              context;
    final String                     currency;
    final Callback<ModelSnapshot>    callback;

    PositionsCallback(ModelInstance context, Callback<ModelSnapshot> callback, String currency) {
        this.context   = context;
        this.callback  = callback;
        this.currency  = currency;
    }

    @Override
    public void execute(AccountSnapshot2 data) {
        if(data == null) {
            callback.execute(null);
            return;
        }

        ModelInstance.onGlobalIdealSnapshotFor(context, data, new PositionModelCallback(this));
    }
}
