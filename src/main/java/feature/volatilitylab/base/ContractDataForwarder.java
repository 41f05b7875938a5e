/*
 * Sets each contract that arrives through the data callback on the owning window tab's lab model.
 * Errors are ignored.
 */
package feature.volatilitylab.base;

import jclient.Contract2;

import trader.common.data.DataCallback;

class ContractDataForwarder implements DataCallback {
    final VolatilityLabWinTab owner;

    ContractDataForwarder(VolatilityLabWinTab windowTab) {
        owner = windowTab;
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onContract(Contract2 contract) {
        owner.getLabTab().getModel().setContract(contract);
    }
}
