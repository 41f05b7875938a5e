/*
 * Handles a PositionMap of per-account values and chooses what the caller gets back. The caller
 * gets null for a missing map, or a NOT_INVESTED AccountSnapshot when no position is valid.
 * Otherwise a global model snapshot is requested and the map travels with it to
 * GlobalModelSnapshotCallback.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import jclient.CurrencyDataResult;
import jclient.PositionMap;

class AccountsNlvHandler
implements CurrencyDataResult {
    final Callback callback;
    final AccountSpec spec;
    final ModelInstance owner;

    AccountsNlvHandler(ModelInstance modelInstance, Callback callback, AccountSpec accountSpec) {
        this.owner = modelInstance;
        this.callback = callback;
        this.spec = accountSpec;
    }

    @Override
    public void execute(PositionMap positionMap) {
        String[] sentinel = ModelInstance.getSentinel();
        ModelInstance.logMessage("Received AccountsNLV " + positionMap);
        PositionMap current = positionMap;
        // The early returns below for a null map and for a map with no valid position happen only
        // when getSentinel() returns non-null.
        if (sentinel != null) {
            if (current == null) {
                // A null map answers the caller with null and no snapshot is requested.
                this.callback.execute(null);
                if (sentinel != null) return;
            }
            current = positionMap;
        }
        if (!ModelInstance.hasAnyValidPosition(current)) {
            ModelInstance.logMessage("  no investment in global model " + this.spec);
            // The NOT_INVESTED snapshot carries null in every other argument; it replaces a model
            // snapshot for accounts with nothing invested.
            this.callback.execute(new AccountSnapshot(null, null, GlobalIdealModelDataInstance$GlobalModelDataState.NOT_INVESTED, null));
            if (sentinel != null) return;
        }
        ModelAccountRequest2 modelAccountRequest2 = new ModelAccountRequest2(this.owner, this.spec, false);
        ModelInstance.logMessage("  requesting global model snapshot " + modelAccountRequest2);
        // The untouched positionMap rides along in GlobalModelSnapshotCallback, which later passes
        // it with this handler's callback to onGlobalAccountSnapshotFor; the callback is first
        // passed through wrapCallbackFor for this owner.
        ModelInstance.getSharedGateway().getModelService().requestSnapshot(modelAccountRequest2, ModelInstance.wrapCallbackFor(this.owner, new GlobalModelSnapshotCallback(this, positionMap)));
    }
}
