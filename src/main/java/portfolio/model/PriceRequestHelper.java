/*
 * Collects prices for a group of contracts and reports them through one callback, taking each
 * price from the cache where a valid one exists and requesting the rest. The delivery and mark
 * entry points differ only in the price type they pass to requestPrices. The cache pass and each
 * PriceCollector share the results map, the remaining set and the done flag, and these together
 * decide when the callback fires.
 */
package portfolio.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.Contract2;
import jclient.PriceType;
import jclient.Record;
import jclient.Record.PriceUsage;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtil;

class PriceRequestHelper {

	private PriceRequestHelper() {
	}

	static void requestDeliveryPrices(final Collection<Contract2> contracts, final Map<Integer, Double> cachedPrices, final PriceCallback callback) {
		requestPrices(contracts, PriceType.DLV_PER_CONTRACT, cachedPrices, callback);
	}

	static void requestMarkPrices(final Collection<Contract2> contracts, final Map<Integer, Double> cachedPrices, final PriceCallback callback) {
		requestPrices(contracts, PriceType.MARK_PRICE_GENTICK, cachedPrices, callback);
	}

	static void requestPrices(final Collection<Contract2> contracts, final PriceType type, final Map<Integer, Double> cachedPrices, final PriceCallback callback) {
		final HashMap<Integer, Double> results = new HashMap<Integer, Double>();
		// With no contracts, the callback, if one is given, receives an empty map at once.
		if (CollectionUtil.isEmpty(contracts)) {
			if (callback == null) {
				return;
			}
			callback.onPricesCollected(results, type);
			return;
		}
		final AtomicBoolean done = new AtomicBoolean(false);
		final Set<Contract2> remaining = new HashSet<Contract2>(contracts);
		for (final Contract2 contract : contracts) {
			final Double cached = cachedPrices.get(contract.getConid());
			if (cached != null && StringUtils.isValid((double) cached)) {
				results.put(contract.getConid(), cached);
				// The callback fires from this loop only when the last outstanding contract is
				// satisfied from the cache, and compareAndSet keeps it from firing twice.
				if (remaining.remove(contract) && remaining.isEmpty() && done.compareAndSet(false, true)) {
					callback.onPricesCollected(results, type);
				}
			}
		}
		// If every contract came from the cache, no price requests are issued.
		if (done.get()) {
			return;
		}
		// Each collector is handed the live remaining set, so the loop walks a copy of it rather
		// than the set itself.
		for (final Contract2 contract : new ArrayList<Contract2>(remaining)) {
			final PriceCollector collector = new PriceCollector(contract, results, remaining, done, callback, type);
			contract.getPriceRecord().requestPrice(type, Record.PriceUsage.PRICE_ORDER, 6000, collector);
		}
	}
}
