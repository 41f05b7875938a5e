/*
 * Loads account snapshots for the cache by forwarding each AccountSpec request and its callback to
 * ModelInstance.loadAccountSnapshotFor, together with the manager given at construction.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

/**
 * Accountspec delegate.
 */
class AccountSpecDelegate implements jutils.Cache<AccountSpec, AccountSnapshot> {
    final portfolio.model.ModelInstance manager;

    AccountSpecDelegate(portfolio.model.ModelInstance manager) {
        this.manager = manager;
    }

    @Override
    public void load(AccountSpec request, jalrotor.models.Callback<AccountSnapshot> callback) {
        portfolio.model.ModelInstance.loadAccountSnapshotFor(manager, request, callback);
    }
}
