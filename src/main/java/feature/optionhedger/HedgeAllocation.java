package feature.optionhedger;

import jclient.Contract2;

/**
 * A share of a hedge given to one option contract.
 */
public interface HedgeAllocation {

    Contract2 getContract();

    /** Number of option contracts, negative for a sale. */
    int getQuantity();
}
