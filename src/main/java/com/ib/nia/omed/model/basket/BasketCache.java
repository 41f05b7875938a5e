/*
 * Keeps one shared set of basket compositions, keyed by contract ID, that is seeded from
 * BasketStore when the singleton is first built. Edits made through putComposition are written
 * back to that store, and newly created compositions stay in memory only. Visible prices are
 * reference-counted per contract: the first open subscribes to the price service and the last
 * close unsubscribes. Composition and price changes go out to registered listeners from a snapshot
 * taken under the object lock, with the callbacks run outside it.
 */
package com.ib.nia.omed.model.basket;

import com.ib.jolt.ref.contract.BasketCompositionIf;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.price.CustomizedPriceIf;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.Nia;
import com.ib.nia.env.CacheObserver;
import com.ib.nia.omed.model.control.BasketStore;
import com.ib.nia.service.PriceFeedSubscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasketCache implements CacheObserver {
	/**
	 * Created lazily inside the synchronized getInstance, so concurrent first calls still build a
	 * single cache.
	 */
	private static BasketCache instance = null;
	
	/**
	 * A synchronized map lets the create and lookup paths work without the object monitor, and its
	 * putIfAbsent is atomic.
	 */
	private Map<ContractID, BasketComposition> compositions = null;
	private List<BasketCacheObserver> listeners = null;
	private Map<ContractID, CustomizedPriceIf> prices = null;
	/**
	 * These two plain maps are touched only by the synchronized openVisiblePrice and
	 * closeVisiblePrice, which guard them.
	 */
	private Map<ContractID, PriceFeedSubscription> priceSubscriptions;
	private Map<ContractID, Integer> subscriberCounts = null;

	public static synchronized BasketCache getInstance() {
		if(instance == null) instance = new BasketCache();
		return instance;
	}
	
	private BasketCache() {
		compositions = Collections.synchronizedMap(new HashMap<>());
		listeners = new ArrayList<BasketCacheObserver>();
		// Seeding happens once, so store entries added later are not picked up by this cache.
		for(BasketComposition composition : BasketStore.getInstance().getCompositions()) {
			compositions.put(composition.getConid(), composition);
		}
		prices = Collections.synchronizedMap(new HashMap<>());
		priceSubscriptions = new HashMap<>();
		subscriberCounts = new HashMap<>();
	}
	
	/**
	 * Check first, then putIfAbsent: if two threads race, only the thread whose instance lands
	 * fires onCompositionsChanged, and the other gets that same instance back.
	 */
	public BasketComposition getOrCreateComposition(ContractID conid, String symbol, Currency tradingCurrency) {
		BasketComposition composition = compositions.get(conid);
		if(composition == null) {
			BasketComposition created = new BasketComposition(conid, symbol, tradingCurrency);
			composition = compositions.putIfAbsent(conid, created);
			if(composition == null) {
				composition = created;
				onCompositionsChanged(composition);
			}
		}
		return composition;
	}
	
	public BasketComposition getComposition(ContractID conid) {
		return compositions.get(conid);
	}

	/**
	 * Gives NaN, not null, when no price is cached for the contract.
	 */
	public Double getPrice(ContractID conid) {
		Double price = Double.NaN;
		CustomizedPriceIf cachedPrice = prices.get(conid);
		if(cachedPrice != null) {
			price = cachedPrice.getPrice();
		}
		return price;
	}
	
	public void putComposition(BasketComposition basket) {
		compositions.put(basket.getConid(), basket);
		// Default compositions are removed from the store rather than saved, and listeners hear of
		// the change only after the store is updated.
		if(basket.isDefaultComposition()) {
			BasketStore.getInstance().removeComposition(basket.getConid());
		}
		else {
			BasketStore.getInstance().saveComposition(basket);
		}
		
		onCompositionChanged(basket);
	}

	public List<BasketComposition> getCompositions() {
		// A copy, so callers can iterate without holding the synchronized map's lock.
		return new ArrayList<>(compositions.values());
	}

	@Override
	public BasketCompositionIf getOrCreate(BasketCompositionIf composition) {
		BasketComposition localComposition = compositions.get(composition.getConid());
		if(localComposition == null) {
			BasketComposition created = new BasketComposition(composition.getConid(), composition.getSymbol(), composition.getCashLeg().getCurrency());
			localComposition = compositions.putIfAbsent(composition.getConid(), created);
			if(localComposition == null) {
				localComposition = created;
				onCompositionsChanged(localComposition);
			}
		}
		return localComposition;
	}
	
	/**
	 * Two opens on one contract leave a count of 2 and subscribe only once; the result is whatever
	 * is cached now, so NaN until a price is stored.
	 */
	public synchronized Double openVisiblePrice(ContractID conid) {
		Integer count = subscriberCounts.get(conid);
		LogWriter.Debug(this, "open visible price", conid, count);
		if(count == null || count.equals(0)) {
			subscriberCounts.put(conid, 1);
			subscribePrice(conid);
		}
		else {
			subscriberCounts.put(conid, count + 1);
		}
		return getPrice(conid);
	}

	/**
	 * With a count of 2 a close stores 1; with 1 it unsubscribes and the block below drops the
	 * entry. Extra closes on an absent or zero count only remove the key.
	 */
	public synchronized void closeVisiblePrice(ContractID conid) {
		Integer count = subscriberCounts.get(conid);
		LogWriter.Debug(this, "close visible price", conid, count);
		if(count != null && count > 0) {
			--count;
			if(count == 0) {
				unsubscribePrice(conid);
			}
			else {
				subscriberCounts.put(conid, count);
			}
		}
		if(count == null || count < 1) {
			subscriberCounts.remove(conid);
		}
	}
	
	private void subscribePrice(ContractID conid) {
		PriceSubscription sub = new PriceSubscription(this, conid, conid);
		priceSubscriptions.put(conid, Nia.instance().service().subscribe(sub));
	}

	private void unsubscribePrice(ContractID conid) {
		PriceFeedSubscription subscription = priceSubscriptions.remove(conid);
		
		// Null when no subscription was stored for this contract.
		if(subscription == null) return;
		
		subscription.unsubscribe();
	}

	public synchronized void addListener(BasketCacheObserver listener) {
		if(listener == null) throw new NullPointerException();
		
		if(listeners.contains(listener)) return;
		
		listeners.add(listener);
		
		// A new listener gets every current composition as one batch, delivered while the cache
		// lock is held.
		listener.onCompositionsChanged(compositions.values().toArray(new BasketComposition[compositions.size()]));
	}

	public synchronized void removeListener(BasketCacheObserver listener) {
		listeners.remove(listener);
	}

	public void onCompositionsChanged(BasketComposition... baskets) {
		BasketCacheObserver[] snapshot = null;
		synchronized (this) {
			// The copy lets listeners add or remove listeners during a callback; the loop notifies
			// the most recently added listener first.
			snapshot = listeners.toArray(new BasketCacheObserver[listeners.size()]);
		}
		for(int i = snapshot.length-1; i >= 0; --i) {
			snapshot[i].onCompositionsChanged(baskets);
		}
	}
	
	public void onCompositionChanged(BasketComposition basket) {
		BasketCacheObserver[] snapshot = null;
		synchronized (this) {
			snapshot = listeners.toArray(new BasketCacheObserver[listeners.size()]);
		}
		for(int i = snapshot.length-1; i >= 0; --i) {
			snapshot[i].onCompositionChanged(basket);
		}
	}

	public void onPriceChanged(ContractID conid, Double price) {
		BasketCacheObserver[] snapshot = null;
		synchronized (this) {
			snapshot = listeners.toArray(new BasketCacheObserver[listeners.size()]);
		}
		for(int i = snapshot.length-1; i >= 0; --i) {
			snapshot[i].onPriceChanged(conid, price);
		}
	}

	public synchronized void clearListeners() {
		listeners.clear();
	}

	/**
	 * Hands out the live map, not a copy, and the cache itself never writes to it, so any cached
	 * price must come in through this map.
	 */
	static Map<ContractID, CustomizedPriceIf> getPriceMap(BasketCache cache) {
		return cache.prices;
	}
}
