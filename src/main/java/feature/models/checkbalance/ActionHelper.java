package feature.models.checkbalance;

import jalrotor.models.Callback;

import jclient.PositionMap;

/** Passes the net liquidation values of a model's accounts to its checker. */
class ActionHelper implements Callback<PositionMap> {

    final ModelAccountChecker owner;

    ActionHelper(ModelAccountChecker owner) {
        this.owner = owner;
    }

    @Override
    public void execute(PositionMap accountValues) {
        ModelAccountChecker.onAccountValuesOf(owner, accountValues);
    }
}
