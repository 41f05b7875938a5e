/*
 * Subscription that collects the code of a primary stock exchange plus the code of each source
 * added later. It sends all of them as one comma-joined key string in a single market data
 * request.
 */
package torlerel;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.marketdata.MarketDataType;

import jclient.Contract2;
import jclient.MarketDataRequest;

import rallero.MarketDataRequestAction;

import feature.reuters2.stocks.StockExchange;

public class MultiStockTorleRelSubscription extends TorleRelSubscription {
	private Set<String> keys2;

	public MultiStockTorleRelSubscription(final TorleRelRegistry context, final Sentinel policy, final StockExchange priExchange) {
		super(context, policy);
		// Starts with only the primary code; the set is replaced by a mutable copy on the first
		// addSource call.
		this.keys2 = Collections.singleton(priExchange.getCode());
	}
	@Override
	public void addSource(final Sentinel source) {
		// the initial singleton set is immutable
		if (keys2.size() == 1) keys2  = new HashSet<>(keys2);
		// The source must be a SourceHolder, or the cast throws ClassCastException; a repeated
		// code is stored once.
		keys2.add(((SourceHolder) source).getExchange().getCode());
	}
	
	@Override
	public boolean addRequest(final Contract2 contract, final MarketDataType type,
			final MarketDataRequestAction subscription,
			final List<MarketDataRequest> out_) {
		final Sentinel policy = getPolicy();
		out_.add(new MarketDataRequest(this, contract,
				TorleRelSubscription.getExchangeName(policy, contract), TorleRelSubscription.getLabel(policy, contract),
				TorleRelSubscription.getConid(policy, contract), TorleRelSubscription.getPair(policy, contract),
				policy.getTickId(), policy.getFlags(), policy.getParameters(contract),
				String.join(",", keys2), 
				type, subscription == MarketDataRequestAction.DESUBSCRIBE ? getRequestTag(type) : null, subscription));
		return true;
	}
}
