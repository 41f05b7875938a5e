package rallero;

import jclient.Contract2;

/**
 * A contract as a market data feed knows it.
 */
public interface ContractRecord {

    /** The conid of the contract. */
    int getConid();

    /** The contract. */
    Contract2 getContract();
}
