/*
 * Receives the resolved full put contracts for one hedge row and lets
 * HedgerController.selectContract pick one, with true marking the put side. A picked entry is
 * turned into a Contract2 and set as the row's put option. The parent's shared pending counter is
 * then decremented, and whichever countdown reaches zero sends true to the done callback.
 */
package feature.optionhedger.write;

import jclient.Contract2;

import jsecdef.OrderBatch;
import jsecdef.DerivativeCacheEntry;

import jutils.StringUtils;

class PutContractsCallback implements jalrotor.models.Callback<OrderBatch> {
    final DerivativeCacheCallback parent;

    PutContractsCallback(DerivativeCacheCallback parent) {
        this.parent = parent;
    }

    @Override
    public void execute(OrderBatch batch) {
        int[] flags = HedgeFlags.flags();
        StringUtils.log("Resolved " + batch.size() + " full contracts for " + this.parent.underlying.getSymbol());
        DerivativeCacheEntry entry = (DerivativeCacheEntry) HedgerController.selectContract(this.parent.writer,
                this.parent.underlying, this.parent.row, batch, true);
        int[] flags1 = flags;
        // With no entry picked, the row's put option is left unchanged, but the counter still
        // counts down.
        if (entry != null) {
            Contract2 contract = HedgerController.clientContext().getContractFactory().create(entry);
            this.parent.row.setPutOption(contract);
        }
        DerivativeCacheCallback callback = this.parent;
        if (flags1 != null) {
            if (callback.pending.decrementAndGet() == 0) {
                callback = this.parent;
                callback.done.execute(Boolean.valueOf(true));
            }
        } else {
            callback.done.execute(Boolean.valueOf(true));
        }
        StringUtils.log("Count " + this.parent.pending);
    }
}
