/*
 * Listener that answers any algo exchanges update by firing a change on the owning manager's
 * order; the exchanges argument is not read.
 */
package feature.details.common;

import norrivio.algo.AlgoExchanges;

import jclient.AlgoExchangesListener;

class ExchangesRefreshListener implements AlgoExchangesListener {
	ExchangesRefreshListener(OrderAttributeManager paramOrderAttributeManager) {
		this.owner = paramOrderAttributeManager;
	}

	@Override
	public void a(AlgoExchanges paramAlgoExchanges) {
		OrderAttributeManager.getOrder(this.owner).fireChanged();
	}

	final OrderAttributeManager owner;
}
