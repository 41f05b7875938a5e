/*
 * Forwards the chain response from ContractRefresher.submit to processResponse, along with the
 * window captured at submit time, so any no-contracts message is shown against that window.
 */
package feature.contract;

import jclient.PortfolioTableListener;
import java.awt.Window;

import jsecdef.SecdefResponse;

class ContractRefreshCallback implements PortfolioTableListener {
	final Window session;
	final ContractRefresher owner;

	ContractRefreshCallback(
		final ContractRefresher owner,
		final Window session
	) {
		this.owner = owner;
		this.session = session;
	}

	@Override
	public void process(SecdefResponse response) {
		ContractRefresher.dispatchResponse(owner, response, session);
	}
}
