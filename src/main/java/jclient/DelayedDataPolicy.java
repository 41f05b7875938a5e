package jclient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import solleza.settings.SourcePrice;

/**
 * Tells whether a contract's market data comes delayed: the whole session may be on delayed
 * data, or only some exchanges; contracts with a live subscription are never delayed.
 */
public class DelayedDataPolicy {

	private final ClientContext context;
	private final Set<String> delayedExchanges = ConcurrentHashMap.newKeySet();
	private final Set<Integer> liveConids = ConcurrentHashMap.newKeySet();

	public DelayedDataPolicy(ClientContext context) {
		this.context = context;
	}

	/** Marks the exchange's data as delayed, or live again. */
	public void setDelayed(String exchange, boolean delayed) {
		if (delayed) {
			delayedExchanges.add(exchange);
		} else {
			delayedExchanges.remove(exchange);
		}
	}

	/** Marks the contract as having live data, or not. */
	public void setLive(Contract2 contract, boolean live) {
		if (live) {
			liveConids.add(contract.getConid());
		} else {
			liveConids.remove(contract.getConid());
		}
	}

	/** Whether the contract's data of the given price comes delayed. */
	public boolean isDelayedFor(Contract2 contract, SourcePrice price) {
		if (contract == null || contract.isEmpty() || liveConids.contains(contract.getConid())) {
			return false;
		}
		// Yields are computed locally and carry no exchange delay of their own.
		if (price == SourcePrice.YIELD) {
			return false;
		}
		return (context != null && context.isDelayed())
				|| (contract.getExchange() != null && delayedExchanges.contains(contract.getExchange()));
	}
}
