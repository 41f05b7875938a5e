/*
 * Handles the security-definition reply to a lead-future request and turns it into one contract
 * for the callback. It first looks for an entry matching the owner's exchange, expired flag and
 * trading class, then retries without the trading class, and then takes the first returned entry.
 * If the result is still empty, the callback receives Contract2.EMPTY. Otherwise the entry is
 * expanded with withDetails(true) and built into a contract by the client context's contract
 * factory.
 */
package feature.futureselector;

import jclient.Contract2;
import jclient.PortfolioTableListener;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

class LeadFutureSecdefHandler
implements PortfolioTableListener {
    final ContractCallback entry;
    final Owner owner;

    LeadFutureSecdefHandler(
            final Owner owner,
            final ContractCallback action) {
        this.owner = owner;
        this.entry = action;
    }

    @Override
    public void process(
            final SecdefResponse resp) {
        final OrderBatch orders =
            resp.getEntries();
        DerivativeCacheEntry correctSecDef =
            Owner.findDerivative(this.owner,
                orders,
                true);
        if (correctSecDef == null) {
            // search again without matching the trading class
            correctSecDef =
                Owner.findDerivative(this.owner,
                    orders,
                    false);
        }
        if (correctSecDef == null) {
            // nothing matched, restore first returned contract
            if (orders.size() > 0) {
                correctSecDef =
                    orders.get(0);
            }
        }
        if (DerivativeCacheEntry.isEmpty(correctSecDef)) {
            // nothing to restore
            // set default empty contract
            this.entry.onContract(
                    Contract2.EMPTY);
            return;
        }
        final DerivativeCacheEntry resolved =
            correctSecDef.withDetails(true);

        final Contract2 result =
            Owner.context().getContractFactory().create(resolved);
        this.entry.onContract(result);
    }
}
