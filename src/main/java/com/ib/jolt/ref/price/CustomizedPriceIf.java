package com.ib.jolt.ref.price;

/**
 * A price the user set for a contract in place of the market's, such as the price of a custom
 * basket.
 */
public interface CustomizedPriceIf {

    /** The price; NaN while none is known. */
    double getPrice();
}
