/*
 * Waits for a global model snapshot on behalf of AccountsNlvHandler. It then hands the kept
 * position map, the snapshot and the handler's callback to onGlobalAccountSnapshotFor for the
 * handler's owner.
 */
package portfolio.model;

import jalrotor.models.Callback;

import jclient.PositionMap;

class GlobalModelSnapshotCallback
implements Callback<AccountSnapshot2> {
    final PositionMap snapshot;
    final AccountsNlvHandler parent;

    GlobalModelSnapshotCallback(AccountsNlvHandler accountsNlvHandler, PositionMap positionMap) {
        this.parent = accountsNlvHandler;
        this.snapshot = positionMap;
    }

    @Override
    public void execute(AccountSnapshot2 accountSnapshot2) {
        ModelInstance.onGlobalAccountSnapshotFor(this.parent.owner, this.snapshot, accountSnapshot2, this.parent.callback);
    }
}
