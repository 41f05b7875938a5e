package com.ib.nia.omed.model.basket;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.CustomizedPriceIf;
import com.ib.nia.service.BasketPriceService;

/**
 * The price subscription of one basket for the basket cache: each price the service hands over is
 * kept in the cache under the cache's key and the cache's listeners are told of it.
 */
class PriceSubscription extends BasketPriceService {
	private final BasketCache cache;
	private final ContractID key;

	/**
	 * @param cache the cache that keeps the price
	 * @param key the conid the cache keeps the price under
	 * @param conid the basket whose price is subscribed
	 */
	PriceSubscription(BasketCache cache, ContractID key, ContractID conid) {
		super(conid);
		this.cache = cache;
		this.key = key;
	}

	@Override
	public void onPriceChanged(CustomizedPriceIf event) {
		super.onPriceChanged(event);
		BasketCache.getPriceMap(cache).put(key, event);
		cache.onPriceChanged(key, event.getPrice());
	}
}
