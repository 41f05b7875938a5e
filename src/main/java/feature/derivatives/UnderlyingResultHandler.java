/*
 * Callback for an underlying-contract lookup. A non-empty contract leads to a derivative request
 * for its underlying through DerivativeDispatcher.requestDerivatives, using the stored dispatcher,
 * cache type and pair of callbacks. An empty result or an error is reported through fail on the
 * field named request, which holds the DerivativeCacheCallback, while the field named callback
 * holds the DerivativeRequest.
 */
package feature.derivatives;

import jclient.Contract2;

import trader.common.data.DataCallback;

class UnderlyingResultHandler
implements DataCallback {
    final DerivativeCacheCallback request;
    final LightWeightDerivativeRequestManager$DerivativeCacheType cacheType;
    final DerivativeRequest callback;
    final DerivativeDispatcher manager;

    UnderlyingResultHandler(DerivativeDispatcher manager, DerivativeCacheCallback request, LightWeightDerivativeRequestManager$DerivativeCacheType cacheType, DerivativeRequest callback2) {
        this.manager = manager;
        this.request = request;
        this.cacheType = cacheType;
        this.callback = callback2;
    }

    @Override
    public void onResult(Contract2 contract) {
        String[] runStringArray = DerivativeContract.getSharedStrings();
        if (runStringArray != null) {
            // An empty contract ends the lookup with "No Underlying found" and no derivative
            // request.
            if (!Contract2.isEmpty(contract)) {
                DerivativeDispatcher.requestDerivatives(this.manager, ContractSource.from(contract.getUnderlyingContract()), this.cacheType, this.request, this.callback);
                return;
            }
            this.request.fail("No Underlying found");
        }
        if (runStringArray != null) return;
        DerivativeDispatcher.requestDerivatives(this.manager, ContractSource.from(contract.getUnderlyingContract()), this.cacheType, this.request, this.callback);
    }

    @Override
    public void onError(String error) {
        // The error text reaches the DerivativeCacheCallback unchanged.
        this.request.fail(error);
    }
}
