/*
 * Handles a secdef lookup response by turning it into an underlying ContractSource. It then asks
 * DerivativeDispatcher for that underlying's derivatives, passing the cache type, listener and
 * original request along. Lookup errors are forwarded to the listener unchanged.
 */
package feature.derivatives;

import jclient.SecdefCallback;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

class UnderlyingProcessor implements SecdefCallback {

    final DerivativeDispatcher manager;
    final DerivativeCacheCallback listener;
    final LightWeightDerivativeRequestManager$DerivativeCacheType cacheType;
    final DerivativeRequest request;

    UnderlyingProcessor(DerivativeDispatcher manager,
            LightWeightDerivativeRequestManager$DerivativeCacheType cacheType,
            DerivativeCacheCallback listener, DerivativeRequest request) {
        this.manager = manager;
        this.cacheType = cacheType;
        this.listener = listener;
        this.request = request;
    }

    /**
     * Invoked when the secdef lookup returns. Resolves the underlying
     * cache entry and forwards to the dispatcher.
     */
    @Override
    public void process(SecdefResponse response) {
        String[] ss = DerivativeContract.getSharedStrings();
        Object result = response.getBatch();
        // With shared strings set, the batch is treated as an OrderBatch. An empty batch ends with
        // "No Underlying found", and otherwise only its first element is used.
        if (ss != null) {
            if (((OrderBatch) result).isEmpty()) {
                listener.onError("No Underlying found");
                return;
            }
            result = response.getBatch().get(0);
        }
        // With shared strings null, the batch object itself is cast to the cache entry, so it must
        // already be a DerivativeCacheEntry.
        DerivativeCacheEntry entry = (DerivativeCacheEntry) result;
        DerivativeDispatcher.requestDerivatives(manager, ContractSource.fromEntry(entry), cacheType,
                listener, request);
        // Only this branch returns quietly. With shared strings null, the listener receives "No
        // Underlying found" even after requestDerivatives has been called.
        if (ss != null) {
            return;
        }
        listener.onError("No Underlying found");
    }

    @Override
    public void onError(String error) {
        listener.onError(error);
    }
}
