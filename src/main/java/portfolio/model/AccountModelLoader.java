/*
 * Implements the Cache fetch contract for account specs by loading each account's ideal snapshot
 * through ModelInstance.loadIdealSnapshotFor and reporting it to the given callback.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import jutils.Cache;

class AccountModelLoader implements Cache<AccountSpec, IdealSnapshot> {
    final ModelInstance context;

    AccountModelLoader(ModelInstance context) {
        this.context = context;
    }

    @Override
    public void fetch(AccountSpec accountSpec, Callback<IdealSnapshot> callback) {
        /* Load IdealModel snapshot for account */
        ModelInstance.loadIdealSnapshotFor(context, accountSpec, callback);
    }
}
