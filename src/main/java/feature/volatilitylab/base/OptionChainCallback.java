package feature.volatilitylab.base;

import jalrotor.models.Callback;

import jclient.Contract2;
import jclient.PortfolioTableListener;

import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

import jutils.StringUtils;

/**
 * Takes the server's definition answer for a contract's option chain and hands the chain's
 * derivatives to the cache's callback; a failed or empty answer hands an empty chain.
 */
class OptionChainCallback implements PortfolioTableListener {

	final OptionChainLoader loader;
	final Contract2 contract;
	final Callback<OrderBatch> callback;

	OptionChainCallback(OptionChainLoader loader, Contract2 contract, Callback<OrderBatch> callback) {
		this.loader = loader;
		this.contract = contract;
		this.callback = callback;
	}

	@Override
	public void process(SecdefResponse response) {
		if (response == null || response.isFailed() || response.entries() == null) {
			StringUtils.log("option chain request failed " + contract.getSymbol()
					+ (response == null ? "" : " " + response.getText()));
			callback.execute(new OrderBatch());
			return;
		}
		OrderBatch chain = response.getDerivatives();
		StringUtils.log("option chain " + contract.getSymbol() + " " + chain.size() + " entries");
		callback.execute(chain);
	}
}
