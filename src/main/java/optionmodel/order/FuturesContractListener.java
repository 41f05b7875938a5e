/*
 * Once index contracts load, it applies the cached contract info as the order's futures reference,
 * but only if the order still uses the futures contract this listener was created for. It warns
 * when that cached info cannot be used.
 */
package optionmodel.order;

import java.util.List;

import jclient.Order;

class FuturesContractListener implements IndexContractsListener {
	
	final UnderlyingUpdater owner;
	final Order order;
	final int contractId;
	
	FuturesContractListener(UnderlyingUpdater owner, Order order, int contractId) {
		this.owner = owner;
		this.order = order;
		this.contractId = contractId;
	}

	@Override
	public void contractsLoaded(int indexId, List<ContractInfo> contracts) {
		String marker = ContractInfo.marker();
		// A mismatch means the order moved to another futures contract while loading, and nothing
		// is done.
		if (UnderlyingUpdater.futuresConid(owner, order.params()) == contractId) {
			ContractInfo reference = UnderlyingUpdater.client().caches().contractInfoCache().get(contractId);
			if (marker != null) {
				if (!ContractInfo.isUnknown(reference)) {
					UnderlyingUpdater.applyFuturesReference(owner, order, reference);
					return;
				}
			}
			UnderlyingUpdater.logger().warn("Unknown futures reference contract {}", contractId);
		}
	}
}
