/*
 * Forwards contracts to the owning window tab's lab model, but only those that
 * VolatilityLabTab.isEligibleForVolatility accepts. Other contracts and all errors are dropped
 * without notice.
 */
package feature.volatilitylab.base;

import jclient.Contract2;

import trader.common.data.DataCallback;

class FilteredContractForwarder implements DataCallback {
    final VolatilityLabWinTab owner;

    FilteredContractForwarder(VolatilityLabWinTab windowTab) {
        owner = windowTab;
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void onContract(Contract2 o) {
        if (VolatilityLabTab.isEligibleForVolatility(o))
            owner.getLabTab().getModel().setContract(o);
    }
}
