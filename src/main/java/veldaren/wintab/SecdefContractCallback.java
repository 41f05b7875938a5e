/*
 * Adapts an asynchronous contract load to a ContractsCallback. A non-empty result goes over whole
 * in one onContracts call, and an empty one becomes onFailure with this callback's text appended.
 */
package veldaren.wintab;

import jclient.Contract2;

import jsecdef.ContractsCallback;

import trader.common.data.ContractsLoadListener;

class SecdefContractCallback implements ContractsLoadListener {

    SecdefContractCallback(WintabECContextContent content, ContractsCallback callback) {
        this.content = content;
        this.callback = callback;
    }

    final ContractsCallback callback;

    final WintabECContextContent content;

    @Override
    public void onContractsLoaded(Contract2[] contracts) {

        if (contracts.length != 0) {
            callback.onContracts(contracts);
        } else {
            callback.onFailure("Contract not loaded:" + this);
        }

    }

}
