package jsecdef.batch;

import jclient.Contract2;

/**
 * Receives the contracts of a batch of security definition requests, all in one call.
 */
public interface ContractBatchListener {

    void onContracts(Contract2[] contracts);
}
