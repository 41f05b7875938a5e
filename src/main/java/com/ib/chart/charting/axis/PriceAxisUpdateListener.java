/*
 * Reacts to instrument state records for the owning group's contract by capturing fresh price
 * bounds. If the panel's update queue is not running, the bounds are applied at once. Otherwise
 * unchanged bounds are ignored, and changed ones are posted to the queue as a PercentLookupImpl
 * task when the group is deferred, or are applied directly; either way the panel's pending flag is
 * then cleared.
 */
package com.ib.chart.charting.axis;

import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.RecordBase;

// ** Listens to the instrument State records */
class PriceAxisUpdateListener extends RecordBase {
	  final ContractGroup owner;
	PriceAxisUpdateListener(ContractGroup group) {
		owner = group;
	}

    @Override
	public void onRecord(RecordEvent rec) {
        if (((InstrumentState) rec).getContractId() != owner.getConid()) return;

        double[] args = ContractGroup.captureBounds(owner);
        if (!owner.getChartPanel().getUpdateQueue().isRunning()) {
            ContractGroup.applyBounds(owner,args);
            return;
        }
        if (!ContractGroup.boundsChanged(owner,args))
            return;

        if (ContractGroup.isDeferred(owner)) {
            PercentLookupImpl runnable
                = new PercentLookupImpl(this,args);

            owner.getChartPanel().getUpdateQueue().post("PriceAxisPriceCheck"
                                               , runnable);
        }
        else
            ContractGroup.applyBounds(owner,args);

        owner.getChartPanel().setPending(false);
    }
}
