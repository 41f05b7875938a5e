package feature.volatilitylab.base;

import jalrotor.models.Callback;

import jclient.Contract2;

/**
 * Hands the contract resolved for an expiry on to the callback the expiry was resolved for.
 */
class ResolvedContractForwarder implements Callback<Contract2> {
    final ExpiryResolveListener owner;

    ResolvedContractForwarder(ExpiryResolveListener owner) {
        this.owner = owner;
    }

    @Override
    public void execute(Contract2 contract) {
        owner.callback.execute(contract);
    }
}
