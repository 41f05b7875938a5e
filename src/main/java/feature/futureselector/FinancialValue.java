package feature.futureselector;

import jclient.Contract2;
import jclient.PortfolioTableListener;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

/**
 * Receives the lead future of a continuous owner's ticker and passes it, as a contract, to the
 * action waiting for it; an empty answer gives Contract2.EMPTY.
 */
class FinancialValue
implements PortfolioTableListener {
    final Owner owner;
    final ContractCallback entry;

    FinancialValue(
            final Owner owner,
            final ContractCallback action) {
        this.owner = owner;
        this.entry = action;
    }

    @Override
    public void process(
            final SecdefResponse resp) {
        final OrderBatch orders =
            resp == null ? null : resp.getEntries();
        // Only the lead future was asked for, so the first entry is the one to restore.
        final DerivativeCacheEntry lead =
            orders == null || orders.size() == 0
                ? null
                : orders.get(0);
        if (DerivativeCacheEntry.isEmpty(lead)) {
            Owner.logger().info(
                    "no lead future to restore for ["
                        + this.owner.key()
                        + "]");
            this.entry.onContract(
                    Contract2.EMPTY);
            return;
        }
        final Contract2 result =
            Owner.context().getContractFactory().create(
                    lead.withDetails(true));
        this.entry.onContract(result);
    }
}
