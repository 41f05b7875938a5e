/*
 * Receives the answer to one ContractRequest sent by DerivativeRequestManager.requestOptionParams
 * and passes it to that manager under the type it was created with.
 */
package feature.derivatives;

import jclient.PortfolioTableListener;

import jfix.ColumnFilter;

import jsecdef.DerivativeCacheEntry;
import jsecdef.SecdefResponse;

class DerivativeResponseHandler
implements PortfolioTableListener {
    final ColumnFilter derivativeType;
    final DerivativeRequestManager owner;

    DerivativeResponseHandler(DerivativeRequestManager owner, ColumnFilter derivativeType) {
        this.owner = owner;
        this.derivativeType = derivativeType;
    }

    @Override
    public void process(SecdefResponse responses) {
        String[] runStringArray = DerivativeContract.getSharedStrings();
        // Only FUTURE entries are indexed by id and added to the sink, so getDerivative finds
        // futures only.
        if (runStringArray != null && this.derivativeType == ColumnFilter.FUTURE) {
            for (DerivativeCacheEntry entry : responses.getEntries()) {
                this.owner.derivativesById.put(entry.getId(), entry);
                this.owner.cacheStore.addDerivative(entry);
            }
        }
        // Reached for every type, and it marks the type completed, which may trigger the manager's
        // next request.
        this.owner.storeDerivatives(responses, this.derivativeType);
    }
}
