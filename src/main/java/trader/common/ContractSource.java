package trader.common;

import jclient.Contract2;

/**
 * Something that has a current contract, such as a window's selected instrument.
 */
public interface ContractSource {

    /** The current contract; null when there is none. */
    Contract2 getContract();
}
