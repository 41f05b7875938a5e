package syvivio;

import jclient.Contract2;

/** Something priced in a contract, such as an order: what size limits in money are checked with. */
public interface PriceSource {

    /** The price; NaN or Double.MAX_VALUE when none is set. */
    double getPrice();

    Contract2 getContract();
}
