/*
 * Walks an index's order list one entry at a time. Each security-definition reply is appended to
 * the shared response list, or a placeholder is appended on failure, and then the next entry is
 * requested. After the last entry, the owner list groups the collected contracts. If the owner's
 * list is still without contracts, grouping runs again without filtering.
 */
package optionmodel.order;

import java.util.List;

import jclient.SecdefCallback;

import jsecdef.SecdefResponse;

class ContractFetchCallback implements SecdefCallback {
	final OrderIndexList owner;
	final List responses;
	final int offset;
	final SortedOrderList orders;

	ContractFetchCallback(OrderIndexList owner, List responses, int offset, SortedOrderList orders) {
		this.owner = owner;
		this.responses = responses;
		this.offset = offset;
		this.orders = orders;
	}

	@Override
	public void failed(String errorMessage) {
		// A failure still adds an entry so that responses stay aligned by index with orders, which
		// collectTargets relies on when it calls responses.get(i).
		responses.add(SecdefResponse.BS);
		advance();
	}

	@Override
	public void process(SecdefResponse response) {
		responses.add(response);
		advance();
	}
	
	private void advance() {
		int offset = this.offset;
		if (ContractInfo.marker() != null) {
			// offset is this callback's own position in orders; at the last position the chain
			// stops instead of requesting offset + 1.
			if (offset == (orders.size() - 1)) {
				List contracts = responses;
				if (ContractInfo.marker() != null && contracts.isEmpty()) {
					OrderIndexList.applyContractsFor(owner, ButtonActionHandler.emptyContracts());
					return;
				}
				OrderIndexList.collectTargetsFor(owner, orders, responses, false);
				contracts = OrderIndexList.getContracts(ButtonActionHandler.indexCache(owner.manager).getOrCreate(OrderIndexList.getListId(owner), false));
				// Nothing matched with filtering on; retry without it
				if (contracts == null)
					OrderIndexList.collectTargetsFor(owner, orders, responses, true);
				return;
			}
		}
		OrderIndexList.requestContractFor(owner, orders, offset + 1, responses);
	}
}
