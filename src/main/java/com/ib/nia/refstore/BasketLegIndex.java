package com.ib.nia.refstore;

import com.ib.jolt.ref.contract.BasketContract;
import com.ib.jolt.ref.contract.ContractID;

/**
 * The index from basket legs to the baskets that hold them, read from the basket store.
 */
public class BasketLegIndex {

    private final BasketStore baskets;

    public BasketLegIndex(BasketStore baskets) {
        this.baskets = baskets;
    }

    /** The number of baskets the contract is a leg of. */
    public int getBasketCount(ContractID legId) {
        return baskets.getBasketCount(legId);
    }

    /** The index-th basket the contract is a leg of. */
    public BasketContract getBasket(ContractID legId, int index) {
        return baskets.getBasketAt(legId, index);
    }
}
