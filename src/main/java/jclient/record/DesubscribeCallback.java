/*
 * A ContractCallback created by FxResubscribeTask. For each contract whose desubscription
 * completes, or at once for contracts with nothing to wait for, it hands an FxSubscribeAgainTask
 * to the client context's runLater.
 */
package jclient.record;

import jclient.Contract2;

import trader.common.data.ContractCallback;

class DesubscribeCallback implements ContractCallback {

    final FxResubscribeTask owner;

    DesubscribeCallback(FxResubscribeTask owner) {
        this.owner = owner;
    }

    @Override
    public void onContract(Contract2 contract) {
        // Both callback entry points share the one path in handle.
        handle(contract);
    }

    @Override
    public void handle(Contract2 contract) {
        FxPrecisionSubscriptionManager.getEngineProxy().runLater(new FxSubscribeAgainTask(this, contract));
    }
}
