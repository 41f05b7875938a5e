package com.ib.jolt.ref.price;

import com.ib.jolt.ref.contract.ContractID;

/**
 * A request to be told of the price of one contract, such as the underlying price a price
 * distribution is drawn around.
 */
public interface PriceNotifierIf {

    /** The contract whose price is wanted. */
    ContractID getConid();
}
