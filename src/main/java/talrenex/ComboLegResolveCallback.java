/*
 * Completes a new combo leg once its contract lookup answers: it stores the leg's multiplier,
 * recomputes the aggregator's totals and pushes the owning row's snapshot for the report's trade
 * key, all under the row's lock.
 */
package talrenex;

import jclient.Contract2;

import jutils.Quantity;

import trader.common.data.ContractListener;

class ComboLegResolveCallback implements ContractListener {
	
	final ComboLegTrade data;
	final ExecutionRecord report;
	final ComboLegAggregator aggregator;
	
	ComboLegResolveCallback(ComboLegAggregator i, ComboLegTrade comboLegTrade, ExecutionRecord execution) {
		aggregator = i;
		data = comboLegTrade;
		report = execution;
	}
	
	@Override public void onContract(Contract2 c) {
		synchronized (ComboLegAggregator.getLock(aggregator)) {
			ComboLegTrade.setValue(data, AveragePriceInfo.of(c).getMultiplier());
			aggregator.recalculateTotals();
			ComboLegAggregator.getLock(aggregator).update(report.getTradeKey(), ComboLegAggregator.getLock(aggregator).getSnapshot());
		}
	}
	
	@Override public void onError(String error) {
		// fall back to the execution report to set the value
		ComboLegAggregator.getLogger().warn("Can't resolve ec for conid: {} secType: {}", report.getConid(), report.getSecType());
		// On failure the multiplier comes from the execution report itself and is derived outside
		// the lock; only the leg and row updates are locked.
		Quantity initialValue = AveragePriceInfo.of(report).getMultiplier();
		synchronized (ComboLegAggregator.getLock(aggregator)) {
			ComboLegTrade.setValue(data, initialValue);
			aggregator.recalculateTotals();
			ComboLegAggregator.getLock(aggregator).update(report.getTradeKey(), ComboLegAggregator.getLock(aggregator).getSnapshot());
		}
	}
	
}
