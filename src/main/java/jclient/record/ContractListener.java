package jclient.record;

import jclient.Contract2;

/**
 * Told when a market book's contract comes back, e.g. after its data was reset.
 */
public interface ContractListener {

    void onContract(Contract2 contract);
}
