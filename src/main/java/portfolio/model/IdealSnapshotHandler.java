/*
 * Relays an ideal-model AccountSnapshot2 to onGlobalIdealSnapshotFor, or answers the callback
 * directly when no snapshot arrives.
 */
package portfolio.model;

import jalrotor.models.Callback;

class IdealSnapshotHandler
implements Callback<AccountSnapshot2> {
    final Callback callback;
    final ModelInstance owner;

    IdealSnapshotHandler(ModelInstance modelInstance, Callback callback) {
        this.owner = modelInstance;
        this.callback = callback;
    }

    @Override
    public void execute(AccountSnapshot2 accountSnapshot2) {
        String[] sentinel = ModelInstance.getSentinel();
        if (sentinel != null) {
            // With a non-null sentinel, a present snapshot goes on to onGlobalIdealSnapshotFor.
            if (accountSnapshot2 != null) {
                ModelInstance.onGlobalIdealSnapshotFor(this.owner, accountSnapshot2, this.callback);
                return;
            }
            // A null snapshot ends the chain by passing null to the callback.
            this.callback.execute(null);
        }
        if (sentinel != null) return;
        ModelInstance.onGlobalIdealSnapshotFor(this.owner, accountSnapshot2, this.callback);
    }
}
