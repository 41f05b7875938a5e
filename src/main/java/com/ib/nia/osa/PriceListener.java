package com.ib.nia.osa;

import com.ib.jolt.ref.price.ContractPrice;

/**
 * A model node that follows the price of the contract it depends on.
 */
public interface PriceListener {

    /** The price changed; null when no price is known any more. */
    void onPriceChanged(ContractPrice price);
}
