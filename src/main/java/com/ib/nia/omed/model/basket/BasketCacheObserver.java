package com.ib.nia.omed.model.basket;

import com.ib.jolt.ref.contract.ContractID;

/**
 * Listener of the basket cache: told when compositions are added, when one of them changes and
 * when the price of a basket changes.
 */
public interface BasketCacheObserver {

	/** The given compositions were added to the cache (all current ones when the listener is added). */
	void onCompositionsChanged(BasketComposition... baskets);

	/** The given composition was replaced or edited. */
	void onCompositionChanged(BasketComposition basket);

	/** The price of the basket changed; NaN while none is known. */
	void onPriceChanged(ContractID conid, Double price);
}
