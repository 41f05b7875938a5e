/*
 * Forwards an asynchronous contract load to a DataCallback. Each loaded contract goes to
 * onContract in array order, and an empty result reports a failure instead, naming this callback
 * in the message.
 */
package veldaren.wintab;

import jclient.Contract2;

import trader.common.data.ContractsLoadListener;
import trader.common.data.DataCallback;

class ContractLoadCallback implements ContractsLoadListener {

    ContractLoadCallback(WintabECContextContent content, DataCallback callback) {
        this.content = content;
        target = callback;
    }

    final DataCallback target;

    final WintabECContextContent content;

    @Override
    public void onContractsLoaded(Contract2[] contracts) {

        for (Contract2 contract : contracts) {
            target.onContract(contract);
        }

        if (contracts.length == 0) {
            target.onFailure("Contract not loaded:" + this);
        }

    }

}
