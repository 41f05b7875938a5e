/*
 * Forwards each AccountSnapshot2 it receives straight to the wrapped callback, with no checks or
 * changes, so a null snapshot reaches the delegate as null.
 */
package portfolio.model;

import jalrotor.models.Callback;

class SimpleSnapshotCallback
implements Callback<AccountSnapshot2> {
    final Callback delegate;
    final ModelInstance owner;

    SimpleSnapshotCallback(ModelInstance modelInstance, Callback callback) {
        this.owner = modelInstance;
        this.delegate = callback;
    }

    @Override
    public void execute(AccountSnapshot2 accountSnapshot2) {
        this.delegate.execute(accountSnapshot2);
    }
}
