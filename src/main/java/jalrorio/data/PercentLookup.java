package jalrorio.data;

import jclient.Contract2;
import jutils.Quantity;

/**
 * Gives the price of a combo leg's contract for the side the leg trades on (a FIX side code:
 * '1' buy, '2' sell); an unknown price is an unset quantity.
 */
public interface PercentLookup {
    Quantity priceOf(char side, Contract2 legContract);
}
