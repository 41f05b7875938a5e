/*
 * Forwards secdef responses from ContractRefresher.subscribe to its private collectOrders through
 * the static dispatchCollect hook.
 */
package feature.contract;

import jclient.PortfolioTableListener;

import jsecdef.SecdefResponse;

class ContractCollectCallback implements PortfolioTableListener {
	final ContractRefresher owner;

	ContractCollectCallback(
			final ContractRefresher owner
	) {
		this.owner = owner;
	}

	@Override
	public void process(SecdefResponse response) {
		ContractRefresher.dispatchCollect(owner, response);
	}
}
