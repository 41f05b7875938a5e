package jalrorio;

import jclient.Contract2;

/**
 * A leg taken from an option chain: the option contract of one strike and side.
 */
public interface ChainLeg {
    Contract2 getContract();
}
