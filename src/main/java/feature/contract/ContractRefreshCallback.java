package feature.contract;

import jclient.PortfolioTableListener;
import jclient.Window2;

import jsecdef.SecdefResponse;

/**
 * Forwards a chain response to its refresher, along with the window used for the no-contracts
 * message.
 */
class ContractRefreshCallback implements PortfolioTableListener {
	final Window2 session;
	final ContractRefresher owner;

	ContractRefreshCallback(
		final ContractRefresher owner,
		final Window2 session
	) {
		this.owner = owner;
		this.session = session;
	}

	@Override
	public void process(SecdefResponse response) {
		ContractRefresher.dispatchResponse(owner, response, session);
	}
}
