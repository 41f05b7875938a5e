package portfolio.model;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import jalrotor.def.AccountSpec;

/**
 * Positions reported by the restricted accounts of a model, one entry per account.
 */
class MarketDataResult {

	private final Map<AccountSpec, PricingLoader> accounts = new LinkedHashMap<>();

	/** Stores the positions reported for an account, replacing an earlier report. */
	public synchronized void put(AccountSpec account, AccountPositions positions) {
		accounts.put(account, new PricingLoader(positions));
	}

	public synchronized int size() {
		return accounts.size();
	}

	public synchronized Collection<PricingLoader> values() {
		return new java.util.ArrayList<>(accounts.values());
	}

	@Override
	public synchronized String toString() {
		return accounts.toString();
	}
}
