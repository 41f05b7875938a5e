package com.ib.jolt.ref.price;

/**
 * A probability distribution of a contract's future price, as a user draws it for an option
 * model; the price service takes it as given and the model keeps the one in force.
 */
public interface PriceDistributionIf {
}
