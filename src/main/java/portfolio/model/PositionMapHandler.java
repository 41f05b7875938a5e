package portfolio.model;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import jclient.PositionCallback;
import jclient.PositionMap;

/**
 * Receives the net liquidation values of a model's accounts and goes on with the account snapshot
 * of the spec.
 */
class PositionMapHandler implements PositionCallback {
    final ModelInstance owner;
    final Callback<AccountSnapshot> callback;
    final AccountSpec spec;

    PositionMapHandler(ModelInstance owner, Callback<AccountSnapshot> callback, AccountSpec spec) {
        this.owner = owner;
        this.callback = callback;
        this.spec = spec;
    }

    @Override
    public void execute(PositionMap positionMap) {
        new AccountsNlvHandler(owner, callback, spec).execute(positionMap);
    }
}
