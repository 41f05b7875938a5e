package syvivio;

import jclient.Contract2;

import talnozo.Fraction;

/**
 * What an order is valued from: the contract, the size and the price. The valuation of an order
 * entry turns it into a cash amount.
 */
public interface PricingInput {

    /** The contract traded. */
    Contract2 getContract();

    /** The size, in units of the contract. */
    Fraction getQuantity();

    /** The price the size is valued at. */
    double getPrice();
}
